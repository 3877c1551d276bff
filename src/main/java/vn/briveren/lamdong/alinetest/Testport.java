/*
 * Runs a line test for one port or subscriber account typed by the user and shows the result as
 * tables, with optional periodic monitoring drawn as line charts. A test starts from the Enter key
 * or the test button, which store the input in the static InputData and launch AsyncCallWS. Its
 * background step fetches JSON from the web service, and its main-thread step uses Gson to fill
 * the shared info fields, then picks the xDSL, SL2 or GPON output by the device's TelSys_Id.
 * Monitoring uses a Timer that every ten seconds posts to the main-thread handler, which starts
 * another request and appends the latest stored values to the SNR, attenuation and bandwidth
 * charts. The flag ismonitor links the two paths: while it is set, a new request keeps the tables
 * and charts instead of clearing them.
 */
package vn.briveren.lamdong.alinetest;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Testport extends Activity {
	    
    private final String NAMESPACE = "http://namespace.example/";
    private final String URL = "http://service.example/mobile/services.asmx";
    private final String SOAP_ACTION = "http://namespace.example/TestPort";
    private final String METHOD_NAME = "TestPort";
    public SoapObject ObjTestOneport;
    public SoapSerializationEnvelope envelope;
    Button btntest,btnmonitor,btnstopmonitor;
    TextView tvVNN;
    public VNNInfo mVNNInfo;
    public MytvInfo mMytvInfo;
    public DeviceInfo mDeviceInfo;
    public xDSLInfo mxDSLInfo;
    public GponInfo mGponInfo;
    public SL2Info mSl2Info;
    public ErrorInfo mErrorInfo;
    TableLayout tl2Coll,tl3Coll,tlVNNinfo,tlMyTVinfo;
    LinearLayout linearLayout;
    FrameLayout layoutSnr,layoutAtt,layoutBwt;
    EditText etInputPortAcc;
    public JSONObject jObj;
    /**
     * Filled from the Login preferences in onCreate and sent URL-encoded in every request query;
     * static, so every instance of this activity sees the values read last.
     */
    private static String linetestuser;
    private static String linetestpassword;
    public static final long DISCONNECT_TIMEOUT = 1800000;
    private String TAG = "PGGURU";
    int XSreriScale = 10;
    /**
     * X-axis position, in seconds, of the next chart sample; reset to 0 when monitoring starts and
     * raised by 10 after each timer tick.
     */
    int Seriscale = 0;
    /**
     * Timer interval in milliseconds; the bandwidth formulas divide by 10 to match this ten-second
     * gap.
     */
    int TimerPeriod = 10000;
    /**
     * True until the first monitoring sample, which only seeds downoctet and upoctet instead of
     * plotting a bandwidth point.
     */
    boolean StartBwt;
    ProgressBar pbar;
    // ---SNR graphic
    private XYSeries DownSnrSeries, UpSnrSeries;
    private XYMultipleSeriesDataset SnrSeries;
    private XYSeriesRenderer DownSnrRenderer, UpSnrRenderer;
    private XYMultipleSeriesRenderer SnrRenderer;
    private GraphicalView SnrChart;
    // ---Attenuation graphic
    private XYSeries DownAttSeries, UpAttSeries;
    private XYMultipleSeriesDataset AttSeries;
    private XYSeriesRenderer DownAttRenderer, UpAttRenderer;
    private XYMultipleSeriesRenderer AttRenderer;
    private GraphicalView AttChart;
    // ---Bandwith graphic
    private XYSeries DownBwtSeries, UpBwtSeries;
    /**
     * Counter values from the previous sample; the next sample's bandwidth is its difference from
     * these.
     */
    public double downoctet = 0, upoctet = 0;
    private XYMultipleSeriesDataset BwtSeries;
    private XYSeriesRenderer DownBwtRenderer, UpBwtRenderer;
    private XYMultipleSeriesRenderer BwtRenderer;
    private GraphicalView BwtChart;
    /**
     * Created while the activity is constructed on the main thread, so Runnables posted to it from
     * the Timer thread run on the main thread where views may be touched.
     */
    final Handler handler = new Handler();
    Timer timer;
    TimerTask timerTask;
    /**
     * Screen size in pixels read in onCreate; width picks text sizes and sets table column widths.
     */
    int width=0, height = 0;
    /**
     * Set while monitoring runs; onPreExecute skips its reset when it is set, and onPostExecute
     * keeps the input box disabled.
     */
    public boolean  ismonitor=false;
    /**
     * Port text of the last displayed result, built by OutputXdsl, OutputSL2 or OutputGpon.
     */
    public String PortAccount="";
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// --- doc thi lay login
	SharedPreferences Login = getSharedPreferences("Login",
		Context.MODE_PRIVATE);
	// Missing preferences fall back to "NA", which is then sent as the credential.
	linetestuser = Login.getString("UserName", "NA");
	linetestpassword = Login.getString("Password", "NA");
	setContentView(R.layout.activity_testport);
	etInputPortAcc = (EditText) findViewById(R.id.InputportAcc);
	btntest = (Button) findViewById(R.id.btnTest);
	btnmonitor = (Button) findViewById(R.id.btnmonitor);
	btnstopmonitor = (Button) findViewById(R.id.btnstopmonitor);
	tl2Coll = (TableLayout) findViewById(R.id.TableLayout2Coll);
	tl3Coll = (TableLayout) findViewById(R.id.TableLayout3Coll);
	tlVNNinfo = (TableLayout) findViewById(R.id.TableLayoutVNN);
	tlMyTVinfo = (TableLayout) findViewById(R.id.TableLayoutMyTV);
	tvVNN = (TextView) findViewById(R.id.TextviewVNN);
	pbar = (ProgressBar) findViewById(R.id.pbar);
	tvVNN.setVisibility(View.VISIBLE);
	tl2Coll.setVisibility(View.INVISIBLE);
	tl3Coll.setVisibility(View.INVISIBLE);
	tlVNNinfo.setVisibility(View.INVISIBLE);
	tlMyTVinfo.setVisibility(View.INVISIBLE);
	pbar.setVisibility(View.INVISIBLE);
	layoutSnr = (FrameLayout) findViewById(R.id.SNRGraph);
	layoutAtt = (FrameLayout) findViewById(R.id.ATTGraph);
	layoutBwt = (FrameLayout) findViewById(R.id.BWTGraph);
	tvVNN.setText("Cách đo:\n"
		+ "- Account MegaVNN, MyTV (Ftthdemo_acc01)\n"
		+ "- Port: IP:R/S/SL/P (172.20.235.66:1/1/1/1)\n"
		+ "- Port: SysID:R/S/SL/P (LDG.227.A11:1/1/1/1)\n"
		+ "- Thêm OnuID cho Gpon (10.61.53.3:1/1/1/1/1)");

	// ------------------Lấy kích thước màn hình...........
	Display display = getWindowManager().getDefaultDisplay();
	width = display.getWidth();
	height = display.getHeight();
	// Screens at least 640 pixels wide get 15sp text, narrower ones 13sp; Draw2Column and
	// Draw3Column apply the same rule to table cells.
	if (width >= 640) {
	    tvVNN.setTextSize(15);
	    btnmonitor.setTextSize(15);
	    btntest.setTextSize(15);
	    etInputPortAcc.setTextSize(15);
	} else {
	    tvVNN.setTextSize(13);
	    btnmonitor.setTextSize(13);
	    btntest.setTextSize(13);
	    etInputPortAcc.setTextSize(13);
	}
	// --------Nhận sự kiện nhấn phím Enter--------
	etInputPortAcc.setOnKeyListener(new OnKeyListener() {

	    @Override
	    public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only the key-down event fires, so one press starts one request; unlike the test button,
		// this path sends the text without checking the network or an empty field. Returning true
		// consumes the key.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
			&& ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
		    InputData = etInputPortAcc.getText().toString();
		    new AsyncCallWS().execute();
		    return true;
		}
		return false;
	    }
	});
	// ----bat sự kiện btntest click----
	btntest.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View view) {
		if (isNetworkAvaliable()) {
		    // Either check alone catches an empty field; the second compares the string form of
		    // the same text.
		    if (etInputPortAcc.getText().length() == 0
			    || etInputPortAcc.getText().toString().equals("")) {
			Toast.makeText(Testport.this, "Nhập Account hoặc Port",
				Toast.LENGTH_LONG).show();
		    } else {
			InputData = etInputPortAcc.getText().toString();
			new AsyncCallWS().execute();
		    }
		} else
		    Toast.makeText(Testport.this,
			    "Kiểm tra lại kết nối mạng", Toast.LENGTH_LONG)
			    .show();
	    }
	});
    }
    // Timertask tự động gọi lại api để lấy thông tin.
    public void btnmonitor_onclick(View view) {
	try {
	    // The timer starts before the charts below are built, yet its first tick only posts a
	    // Runnable to the main thread, which cannot run until this click handler returns, so the
	    // series and chart views exist by then.
	    startTimer(view);
	    // TelSys_Id 1 and 3 are the two values routed to xDSL results elsewhere in this class;
	    // only they show the SNR chart.
	    if (mDeviceInfo.TelSys_Id.equals("1")||mDeviceInfo.TelSys_Id.equals("3")) {
		layoutSnr.setVisibility(View.VISIBLE);
	    } else {
		// For other systems the SNR frame gets zero width and height as well as being hidden.
		LinearLayout.LayoutParams lp = new LayoutParams(0, 0, LayoutParams.WRAP_CONTENT);
		layoutSnr.setLayoutParams(lp);
		layoutSnr.setVisibility(View.INVISIBLE);
	    }

	    tl2Coll.setVisibility(View.INVISIBLE);
	    tl3Coll.setVisibility(View.INVISIBLE);
	    layoutAtt.setVisibility(View.VISIBLE);
	    layoutBwt.setVisibility(View.VISIBLE);
	    initializeChartSnr();
	    SnrChart = ChartFactory.getLineChartView(this, SnrSeries,SnrRenderer);
	    layoutSnr.removeAllViews();
	    layoutSnr.addView(SnrChart);
	    initializeChartAtt();
	    AttChart = ChartFactory.getLineChartView(this, AttSeries,AttRenderer);
	    layoutAtt.removeAllViews();
	    layoutAtt.addView(AttChart);
	    initializeChartBwt();
	    BwtChart = ChartFactory.getLineChartView(this, BwtSeries,BwtRenderer);
	    layoutBwt.removeAllViews();
	    layoutBwt.addView(BwtChart);
	    // Stop becomes the only enabled monitor button, and the input box locks so every tick
	    // re-queries the same text.
	    btnmonitor.setEnabled(false);
	    btnstopmonitor.setEnabled(true);
	    ismonitor = true;
	    // A fresh run seeds the bandwidth counters again and restarts the x axis at 0.
	    StartBwt = true;
	    Seriscale = 0;
	    etInputPortAcc.setEnabled(false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }
    //Ẩn bàn phím khi chạm vào vùng khác trên màn hình
    @Override    
    public boolean dispatchTouchEvent(MotionEvent ev) {        
        // Any touch hides the soft keyboard of the focused view, then the event continues to
        // normal dispatch, so taps on buttons still work.
        if (getCurrentFocus() != null) {      
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);       
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);        
        }     
        return super.dispatchTouchEvent(ev);     
    }

    public void btnstop_onclick(View view) {
	// Also called from the timer tick with a null view, which this method does not use. The timer
	// is cancelled before ismonitor clears; the charts and their data stay on screen.
	stoptimertask();
	btnmonitor.setEnabled(true);
	btnstopmonitor.setEnabled(false);
	ismonitor = false;
	etInputPortAcc.setEnabled(true);
    }

    /**
     * Each call makes a new Timer and TimerTask; the task is scheduled with no delay and then
     * every TimerPeriod milliseconds. stoptimertask cancels only the Timer held in timer.
     */
    public void startTimer(View view) {
	// set a new Timer
	timer = new Timer();
	// initialize the TimerTask's job
	initializeTimerTask();
	// schedule the timer to run right away, then every TimerPeriod ms
	timer.schedule(timerTask, 0, TimerPeriod);
    }

    @Override
    protected void onDestroy() {
	// Cancelling here keeps the timer from posting ticks after the activity is gone.
	stoptimertask();
	super.onDestroy();
    }

    /**
     * Cancels and drops the current Timer; a second call finds null and does nothing, which lets
     * onPreExecute, btnstop_onclick and onDestroy all call it.
     */
    public void stoptimertask() {
	// stop the timer, if it's not already null
	if (timer != null) {
	    timer.cancel();
	    timer = null;
	}
    }

    public void initializeTimerTask() {
	// run executes on the Timer's own thread, so it does no UI work itself and only hands a
	// Runnable to the main-thread handler.
	timerTask = new TimerTask() {
	    public void run() {
		handler.post(new Runnable() {
		    public void run() {
			try {
			    Toast.makeText(getApplicationContext(),
				    "Đang giám sát port", Toast.LENGTH_SHORT)
				    .show();
			    // Parsed on every tick from the last device info; a null mDeviceInfo or a
			    // non-numeric id throws, and the catch below skips the tick.
			    int telsysid = Integer
				    .parseInt(mDeviceInfo.TelSys_Id);

			    // Same mapping as onPostExecute: 2 is SL2, 4 is GPON, 1 and 3 are xDSL; any other
			    // id plots nothing but still advances the x axis.
			    switch (telsysid) {
			    case 2:
				adddata2SL2Graph();
				break;
			    case 4:
				adddata2GPONGraph();
				break;
			    case 1:
				adddata2xDSLGraph();
				break;
			    case 3:
				adddata2xDSLGraph();
				break;
			    default:
				break;
			    }

			    // ----------Tang gia tri Seriscale 10s 1 lan
			    Seriscale += 10;
			    ismonitor = true;
			    // Seriscale goes 0, 10, 20 and so on; the 30th tick plots at 290 and raises it to
			    // 300, which stops monitoring on its own.
			    if (Seriscale >= 300) {
				btnstop_onclick(null);
				}
			} catch (Exception e) {
			    // An exception in the plotting step jumps here before Seriscale rises, so that
			    // tick does not count toward the 300 limit.
			    e.printStackTrace();
			}

		    }
		});
	    }
	};
    }

    /**
     * Builds fresh series, renderers and dataset for the SNR chart; called on each monitoring
     * start, so data from an earlier run goes with the old objects.
     */
    private void initializeChartSnr() {
	DownSnrRenderer = new XYSeriesRenderer();
	UpSnrRenderer = new XYSeriesRenderer();
	DownSnrRenderer.setColor(Color.RED);
	UpSnrRenderer.setColor(Color.GREEN);
	// Init MultipleSerie
	SnrRenderer = new XYMultipleSeriesRenderer();
	// Renderers go in the same order as the series below, down then up, since the chart pairs each
	// series with the renderer at its position.
	SnrRenderer.addSeriesRenderer(DownSnrRenderer);
	SnrRenderer.addSeriesRenderer(UpSnrRenderer);
	SnrRenderer.setPanEnabled(false);
	// Fixed 0 to 50 y range with panning off; the chart does not rescale to the data.
	SnrRenderer.setYAxisMax(50);
	SnrRenderer.setYAxisMin(0);
	DownSnrSeries = new XYSeries("SNR Down");
	UpSnrSeries = new XYSeries("SNR Up");
	// init dataset values传入数据标签以及要添加的数据集
	SnrSeries = new XYMultipleSeriesDataset();
	SnrSeries.addSeries(DownSnrSeries);
	SnrSeries.addSeries(UpSnrSeries);
    }

    private void initializeChartAtt() {
	DownAttRenderer = new XYSeriesRenderer();
	UpAttRenderer = new XYSeriesRenderer();
	DownAttRenderer.setColor(Color.RED);
	UpAttRenderer.setColor(Color.GREEN);
	// Init MultipleSerie
	AttRenderer = new XYMultipleSeriesRenderer();
	AttRenderer.addSeriesRenderer(DownAttRenderer);
	AttRenderer.addSeriesRenderer(UpAttRenderer);
	AttRenderer.setPanEnabled(false);
	AttRenderer.setYAxisMax(50);
	AttRenderer.setYAxisMin(0);
	DownAttSeries = new XYSeries("Attenuation Down");
	UpAttSeries = new XYSeries("Attenuation Up");
	AttSeries = new XYMultipleSeriesDataset();
	AttSeries.addSeries(DownAttSeries);
	AttSeries.addSeries(UpAttSeries);
    }

    private void initializeChartBwt() {
	DownBwtRenderer = new XYSeriesRenderer();
	UpBwtRenderer = new XYSeriesRenderer();
	DownBwtRenderer.setColor(Color.RED);
	UpBwtRenderer.setColor(Color.GREEN);
	// Init MultipleSerie
	BwtRenderer = new XYMultipleSeriesRenderer();
	BwtRenderer.addSeriesRenderer(DownBwtRenderer);
	BwtRenderer.addSeriesRenderer(UpBwtRenderer);
	BwtRenderer.setPanEnabled(false);
	// xDSL systems (1 and 3) use a 0 to 25 bandwidth axis, the others 0 to 100. This reads
	// mDeviceInfo, so it must run after a successful test.
	if (mDeviceInfo.TelSys_Id.equals("1")||mDeviceInfo.TelSys_Id.equals("3"))
	    BwtRenderer.setYAxisMax(25);
	else
	    BwtRenderer.setYAxisMax(100);
	BwtRenderer.setYAxisMin(0);
	DownBwtSeries = new XYSeries("Bandwith Down");
	UpBwtSeries = new XYSeries("Bandwith Up");
	BwtSeries = new XYMultipleSeriesDataset();
	BwtSeries.addSeries(DownBwtSeries);
	BwtSeries.addSeries(UpBwtSeries);
    }

    /**
     * Each tick starts another request for the same input and, in the same call, plots values
     * already held in mxDSLInfo.
     */
    public void adddata2xDSLGraph() {
	// ------------Gọi hàm lấy data-------------
	InputData = etInputPortAcc.getText().toString();
	// execute returns at once and onPostExecute replaces mxDSLInfo only later, so the points added
	// below come from the response before this one.
	new AsyncCallWS().execute();
	// ---------Refresh xDSL Graphic----
	DownSnrSeries.add(Seriscale, convertdouble(mxDSLInfo.DownSnr));
	UpSnrSeries.add(Seriscale, convertdouble(mxDSLInfo.UpSnr));
	SnrChart.repaint();
	DownAttSeries.add(Seriscale, convertdouble(mxDSLInfo.DownAttenuation));
	UpAttSeries.add(Seriscale, convertdouble(mxDSLInfo.UpAttenuation));
	AttChart.repaint();
	// The first sample has no earlier counter, so it only stores the counters, and the bandwidth
	// series begins one tick later at x = 10.
	if (StartBwt) {
	    StartBwt = false;
	    downoctet = convertdouble(mxDSLInfo.DownOctets);
	    upoctet = convertdouble(mxDSLInfo.UpOctets);
	} else {
	    // Counter difference times 8, then divided by 1024 twice and by the 10-second period.
	    // Example: 10,000,000 then 23,107,200 gives 13,107,200 × 8 = 104,857,600; divided by
	    // 1,048,576 that is 100, and divided by 10 it is 10 on the chart.
	    double downspeed = ((convertdouble(mxDSLInfo.DownOctets) - downoctet) * 8) / 1024 / 1024 / 10;
	    double upspeed = ((convertdouble(mxDSLInfo.UpOctets) - upoctet) * 8) / 1024 / 1024 / 10;
	    DownBwtSeries.add(Seriscale, downspeed);
	    UpBwtSeries.add(Seriscale, upspeed);
	    BwtChart.repaint();
	    // The current counters become the baseline for the next tick.
	    downoctet = convertdouble(mxDSLInfo.DownOctets);
	    upoctet = convertdouble(mxDSLInfo.UpOctets);
	}
    }

    /**
     * GPON variant: hides the SNR frame, plots the two attenuation values and only an upstream
     * rate; downstream bandwidth is plotted as 0.
     */
    public void adddata2GPONGraph() {
	// ------------Gọi hàm lấy data-------------
	InputData = etInputPortAcc.getText().toString();
	new AsyncCallWS().execute();
	// ---------Refresh Gpon graphic----
	layoutSnr.setVisibility(View.INVISIBLE);
	DownAttSeries.add(Seriscale, convertdouble(mGponInfo.AttenuationDown));
	UpAttSeries.add(Seriscale, convertdouble(mGponInfo.AttenuationUp));
	AttChart.repaint();
	if (StartBwt) {
	    StartBwt = false;
	    downoctet = 0;
	    upoctet = convertdouble(mGponInfo.OnuTotalUpStreamBits);
	} else {
	    // Here the difference of OnuTotalUpStreamBits is only divided by the 10-second period,
	    // with no ×8 or 1024 scaling; for example 500 then 1,500 plots 100.
	    double upspeed = (convertdouble(mGponInfo.OnuTotalUpStreamBits) - upoctet) / 10;
	    DownBwtSeries.add(Seriscale, 0);
	    UpBwtSeries.add(Seriscale, upspeed);
	    BwtChart.repaint();
	    downoctet = 0;
	    upoctet = convertdouble(mGponInfo.OnuTotalUpStreamBits);
	}
    }

    /**
     * SL2 variant: the SNR frame is hidden, the attenuation chart shows one derived value, and
     * bandwidth uses the same octet formula as xDSL.
     */
    public void adddata2SL2Graph() {
	// ------------Gọi hàm lấy data-------------
	InputData = etInputPortAcc.getText().toString();
	new AsyncCallWS().execute();
	// ---------Refresh SL2 graphic----
	layoutSnr.setVisibility(View.INVISIBLE);
	// Down attenuation is TxPower minus RxPower, so "2" and "-18" give 20; the up series is held
	// at 0.
	DownAttSeries.add(Seriscale, convertdouble(mSl2Info.TxPower) - convertdouble(mSl2Info.RxPower));
	UpAttSeries.add(Seriscale, 0);
	AttChart.repaint();
	if (StartBwt) {
	    StartBwt = false;
	    downoctet = convertdouble(mSl2Info.DownOctets);
	    upoctet = convertdouble(mSl2Info.UpOctets);
	} else {
	    double downspeed = ((convertdouble(mSl2Info.DownOctets) - downoctet) * 8) / 1024 / 1024 / 10;
	    double upspeed = ((convertdouble(mSl2Info.UpOctets) - upoctet) * 8) / 1024 / 1024 / 10;
	    DownBwtSeries.add(Seriscale, downspeed);
	    UpBwtSeries.add(Seriscale, upspeed);
	    BwtChart.repaint();
	    downoctet = convertdouble(mSl2Info.DownOctets);
	    upoctet = convertdouble(mSl2Info.UpOctets);
	}
    }

    /**
     * InputData carries the text to test from the UI to doInBackground; it is static and
     * overwritten before each execute, so the value read is the one set last.
     */
    private static String Input, InputData;
    private static int getmac;
    private static String Account, phonenumber;

    /**
     * Sets the application's port, VNN and MyTV account values to empty strings before each
     * request; the Output methods fill them again on a good result. Failures are only printed.
     */
    public void resetData(String Input) {
	try {
	    // ---reset data truoc khi lam moi---
	    ((AlinetestAplication) this.getApplication()).setPort("");
	    ((AlinetestAplication) this.getApplication()).setVnnAccount("");
	    ((AlinetestAplication) this.getApplication()).setMytvAccount("");
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // *****************xuat ket qua******************
    public void OutputXdsl() {
	// The IP:Port text is kept in PortAccount and handed to the application object, along with
	// mxDSLInfo.Cpe as the serial.
	PortAccount = mxDSLInfo.IP + ":" + mxDSLInfo.Port;
	((AlinetestAplication) this.getApplication()).setPort(PortAccount);
	((AlinetestAplication) this.getApplication())
		.setSerialNo(mxDSLInfo.Cpe);
	// Both tables are cleared first, so repeated tests and monitoring refreshes, which also reach
	// this method, do not stack rows.
	tl2Coll.removeAllViews();
	// rowtittle 1 draws the green header row; 0 draws bordered data rows.
	Draw2Column(tl2Coll, "Tham số", "Giá trị", 1);
	Draw2Column(tl2Coll, "Vị trí", mDeviceInfo.VnptName, 0);
	Draw2Column(tl2Coll, "Loại Tbị", mDeviceInfo.Dsl_Type, 0);
	Draw2Column(tl2Coll, "Port", mxDSLInfo.IP + ":" + mxDSLInfo.Port, 0);
	Draw2Column(tl2Coll, "Trạng thái", mxDSLInfo.Status, 0);
	Draw2Column(tl2Coll, "Profile", mxDSLInfo.SetProfile, 0);
	// The label carries the current status text, so it changes with the reported status.
	Draw2Column(tl2Coll, "Th điểm " + mxDSLInfo.Status, mxDSLInfo.PortTime, 0);
	Draw2Column(tl2Coll, "Khcách(Km)", mxDSLInfo.Cable, 0);
	Draw2Column(tl2Coll, "MAC", mxDSLInfo.Mac, 0);
	Draw2Column(tl2Coll, "Reset(lần)", mxDSLInfo.Cd_ReInits_Count, 0);
	tl2Coll.setVisibility(View.VISIBLE);
	tl3Coll.removeAllViews();
	Draw3Column(tl3Coll, "Tham số", "Chiều xuống", "Chiều lên", 1);
	// GetQuanlity turns the quality codes into labels, and those labels also decide the cell
	// colour in Draw3Column.
	Draw3Column(tl3Coll, "Chất lượng", GetQuanlity(mxDSLInfo.DownQuality),
		GetQuanlity(mxDSLInfo.UpQuality), 0);
	Draw3Column(tl3Coll, "Tốc độ(MB)", mxDSLInfo.DownSpeed,
		mxDSLInfo.UpSpeed, 0);
	Draw3Column(tl3Coll, "Tđộ Max(MB)", mxDSLInfo.MaxDownSpeed,
		mxDSLInfo.MaxUpSpeed, 0);
	Draw3Column(tl3Coll, "SNR(dBm)", mxDSLInfo.DownSnr, mxDSLInfo.UpSnr, 0);
	Draw3Column(tl3Coll, "Suy hao(dBm)", mxDSLInfo.DownAttenuation,
		mxDSLInfo.UpAttenuation, 0);
	Draw3Column(tl3Coll, "Csuất(dBm)", mxDSLInfo.TxPowerDown,
		mxDSLInfo.TxPowerUp, 0);
	Draw3Column(tl3Coll, "Lưu lượng(MB)", mxDSLInfo.DownOctets,
		mxDSLInfo.UpOctets, 0);
	Draw3Column(tl3Coll, "Llượng lỗi(MB)", mxDSLInfo.DownErrorOctets,
		mxDSLInfo.UpErrorOctets, 0);
	tl3Coll.setVisibility(View.VISIBLE);
    }

    public void OutputSL2() {
	// No serial is reported here, so "NA" is stored in its place.
	PortAccount = mSl2Info.Ip + ":" + mSl2Info.Port;
	((AlinetestAplication) this.getApplication()).setPort(PortAccount);
	((AlinetestAplication) this.getApplication()).setSerialNo("NA");
	tl2Coll.removeAllViews();
	Draw2Column(tl2Coll, "Tham số", "Giá trị", 1);
	Draw2Column(tl2Coll, "Vị trí", mDeviceInfo.VnptName, 0);
	Draw2Column(tl2Coll, "Loại Tbị", mDeviceInfo.Dsl_Type, 0);
	Draw2Column(tl2Coll, "Port", mSl2Info.Ip + ":" + mSl2Info.Port, 0);
	Draw2Column(tl2Coll, "Mô tả", mSl2Info.IfDescr, 0);
	Draw2Column(tl2Coll, "Trạng thái", mSl2Info.Status, 0);
	Draw2Column(tl2Coll, "MAC", mSl2Info.Mac, 0);
	Draw2Column(tl2Coll, "Th điểm " + mSl2Info.Status, mSl2Info.PortTime, 0);
	Draw2Column(tl2Coll, "Nhiệt độ(oC)", mSl2Info.Temperature, 0);
	Draw2Column(tl2Coll, "Điện áp(mV)", mSl2Info.Voltage, 0);
	Draw2Column(tl2Coll, "Dòng(mA)", mSl2Info.Bias_Current, 0);
	tl2Coll.setVisibility(View.VISIBLE);
	tl3Coll.removeAllViews();
	Draw3Column(tl3Coll, "Tham số", "Chiều xuống", "Chiều lên", 1);
	Draw3Column(tl3Coll, "CLlỗi bit",
		GetQuanlity(mSl2Info.DownRateQuality),
		GetQuanlity(mSl2Info.UpRateQuality), 0);
	// Empty strings leave a cell blank where only one direction has a value.
	Draw3Column(tl3Coll, "Tốc độ (MB)", mSl2Info.IfSpeed, "", 0);
	Draw3Column(tl3Coll, "TX Power(dBm)", mSl2Info.TxPower, "", 0);
	Draw3Column(tl3Coll, "RX Power(dBm)", "", mSl2Info.RxPower, 0);
	Draw3Column(tl3Coll, "Lưu lượng (MB)", mSl2Info.DownOctets,
		mSl2Info.UpOctets, 0);
	Draw3Column(tl3Coll, "LLượng lỗi(MB)", mSl2Info.DownErrorOctets,
		mSl2Info.UpErrorOctets, 0);
	tl3Coll.setVisibility(View.VISIBLE);
    }

    public void OutputGpon() {
	// GPON ports add the ONU id after a slash: Ip "X", Port "1/1/1" and OnuID "5" give
	// "X:1/1/1/5".
	PortAccount = mGponInfo.Ip + ":" + mGponInfo.Port + "/"
		+ mGponInfo.OnuID;
	((AlinetestAplication) this.getApplication()).setPort(PortAccount);
	((AlinetestAplication) this.getApplication()).setSerialNo(mGponInfo.OnuSerialNumber);
	// Unlike the other outputs, the three-column table is filled before the two-column one; each
	// table is cleared before its rows are added.
	tl3Coll.removeAllViews();
	Draw3Column(tl3Coll, "Tham số", "Chiều xuống", "Chiều lên", 1);
	Draw3Column(tl3Coll, "CL suy hao",
		GetQuanlity(mGponInfo.QualityAttenuationDown),
		GetQuanlity(mGponInfo.QualityAttenuationUp), 0);
	Draw3Column(tl3Coll, "CL lỗi bit",
		GetQuanlity(mGponInfo.QualityBitDown),
		GetQuanlity(mGponInfo.QualityBitUp), 0);
	Draw3Column(tl3Coll, "Profile", mGponInfo.GPortDownStreamProfile,
		mGponInfo.GPortUpStreamProfile, 0);
	Draw3Column(tl3Coll, "Onu Rx/Tx", mGponInfo.OnuRXOpticalPower,
		mGponInfo.OnuTxOpticalPower, 0);
	Draw3Column(tl3Coll, "Olt Rx/Tx", mGponInfo.OltRXOpticalPower,
		mGponInfo.OltTXOpticalPower, 0);
	Draw3Column(tl3Coll, "Suy hao", mGponInfo.AttenuationDown,
		mGponInfo.AttenuationUp, 0);
	Draw3Column(tl3Coll, "Lưu lượng", mGponInfo.OnuTotalDownStreamBit,
		mGponInfo.OnuTotalUpStreamBits, 0);
	Draw3Column(tl3Coll, "LLượng lỗi", mGponInfo.OnuDownStreamErrorBits,
		mGponInfo.OnuUpStreamErrorBits, 0);
	Draw3Column(tl3Coll, "Tốc độ lỗi Bit", mGponInfo.ErrorBitrateDown,
		mGponInfo.ErrorBitrateUp, 0);
	tl3Coll.setVisibility(View.VISIBLE);
	tl2Coll.removeAllViews();
	Draw2Column(tl2Coll, "Tham số", "Giá trị", 1);
	Draw2Column(tl2Coll, "Vị trí", mDeviceInfo.VnptName, 0);
	Draw2Column(tl2Coll, "Loại Tbị", mDeviceInfo.Dsl_Type, 0);
	Draw2Column(tl2Coll, "Port", mGponInfo.Ip + ":" + mGponInfo.Port
		+ " Onuid:" + mGponInfo.OnuID, 0);
	Draw2Column(tl2Coll, "Trạng thái", mGponInfo.OnuOperationState, 0);
	Draw2Column(tl2Coll, "Kh cách(Km)", mGponInfo.OnuDistance, 0);
	Draw2Column(tl2Coll, "Mô tả", mGponInfo.OnuDescription, 0);
	Draw2Column(tl2Coll, "MAC", mGponInfo.OnuMac, 0);
	Draw2Column(tl2Coll, "Loại ONU", mGponInfo.OnuType, 0);
	Draw2Column(tl2Coll, "Host Name", mGponInfo.OnuHostName, 0);
	Draw2Column(tl2Coll, "Serial No", mGponInfo.OnuSerialNumber, 0);
	Draw2Column(tl2Coll, "Online", mGponInfo.OnuLastOnlineTime, 0);
	Draw2Column(tl2Coll, "Offline", mGponInfo.OneLastOfflineTime, 0);
	Draw2Column(tl2Coll, "PPPoE User", mGponInfo.OnuPPPoEUserName, 0);
	Draw2Column(tl2Coll, "PPPoE Pass", mGponInfo.OnuPPPoEPassWord, 0);
	Draw2Column(tl2Coll, "IP WAN", mGponInfo.OnuCurrentIP, 0);
	Draw2Column(tl2Coll, "Gateway", mGponInfo.OnuCurrentGateway, 0);
	Draw2Column(tl2Coll, "Primary DNS", mGponInfo.OnuPrimaryDNS, 0);
	tl2Coll.setVisibility(View.VISIBLE);
    }

    public void Draw3Column(TableLayout table, String cot1, String cot2,
	    String cot3, int rowtittle) {
	try {
	    TableRow tRow = new TableRow(this);
	    TextView tvw1 = new TextView(this);
	    TextView tvw2 = new TextView(this);
	    TextView tvw3 = new TextView(this);
	    // width / 3 is integer division, so Math.round gets an already whole number; on a
	    // 720-pixel screen each cell is 240 wide.
	    int cwidth = Math.round(width / 3);
	    tvw1.setWidth(cwidth);
	    tvw2.setWidth(cwidth);
	    tvw3.setWidth(cwidth);
	    // Header rows are green with black text and wider padding; data rows are white, use left,
	    // centre and right border drawables and have tighter padding.
	    if (rowtittle == 1) {
		tvw1.setTextColor(Color.BLACK);
		tvw2.setTextColor(Color.BLACK);
		tvw3.setTextColor(Color.BLACK);
		tRow.setBackgroundColor(Color.GREEN);
		tRow.setPadding(4, 4, 4, 4);
	    } else {
		tRow.setPadding(4, 1, 4, 1);
		tRow.setBackgroundColor(Color.WHITE);
		tvw1.setBackgroundResource(R.drawable.row_border_left);
		tvw3.setBackgroundResource(R.drawable.row_border_right);
		tvw2.setBackgroundResource(R.drawable.row_border_centre);
		tvw1.setTextColor(Color.BLACK);
		tvw2.setTextColor(Color.BLACK);
		tvw3.setTextColor(Color.BLACK);
	    }
	    // -------Size chu dong
	    if (width >= 640) {
		tvw1.setTextSize(15);
		tvw2.setTextSize(15);
		tvw3.setTextSize(15);
	    } else {
		tvw1.setTextSize(13);
		tvw2.setTextSize(13);
		tvw3.setTextSize(13);
	    }
	    // -----Giao dien----------
	    tvw1.setText(cot1);
	    tvw2.setText(cot2);
	    tvw3.setText(cot3);
	    tRow.addView(tvw1);
	    tRow.addView(tvw2);
	    // The colour checks below run after the defaults above, so green for the first three
	    // GetQuanlity labels, amber for the fourth and red for the fifth override black in either
	    // row type.
	    tRow.addView(tvw3);
	    // --------Change color
	    if (cot2.equals("Xuất sắc") || cot2.equals("Rất tốt")
		    || cot2.equals("Tốt"))
		tvw2.setTextColor(0xff119905);
	    if (cot2.equals("Đạt"))
		tvw2.setTextColor(0xffFFD44D);
	    if (cot2.equals("Kém"))
		tvw2.setTextColor(Color.RED);
	    if (cot3.equals("Xuất sắc") || cot3.equals("Rất tốt")
		    || cot3.equals("Tốt"))
		tvw3.setTextColor(0xff119905);
	    if (cot3.equals("Đạt"))
		tvw3.setTextColor(0xffFFD44D);
	    if (cot3.equals("Kém"))
		tvw3.setTextColor(Color.RED);
	    // A null cot2 or cot3 throws in equals before this line; the catch then drops the whole
	    // row.
	    table.addView(tRow);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Two-column variant: a narrow label column and a wide value column, with status words
     * coloured.
     */
    public void Draw2Column(TableLayout table, String cot1, String cot2,
	    int rowtittle) {
	try {
	    TableRow tRow = new TableRow(this);
	    TextView tvw1 = new TextView(this);
	    TextView tvw2 = new TextView(this);
	    // The label loses 30 pixels and the value gains them; on a 720-pixel screen that is 210
	    // and 510, adding up to the full width.
	    int cwidth = Math.round(width / 3);
	    tvw1.setWidth(cwidth - 30);
	    tvw2.setWidth(cwidth * 2 + 30);
	    if (rowtittle == 1) {
		tRow.setBackgroundColor(Color.GREEN);
		tRow.setPadding(4, 4, 4, 4);
		tvw1.setTextColor(Color.BLACK);
		tvw2.setTextColor(Color.BLACK);
	    } else {
		tRow.setPadding(4, 1, 4, 1);
		tRow.setBackgroundColor(Color.WHITE);
		tvw1.setBackgroundResource(R.drawable.row_border_left);
		tvw2.setBackgroundResource(R.drawable.row_border_centre);
		tvw1.setTextColor(Color.BLACK);
		tvw2.setTextColor(Color.BLACK);
	    }
	    // -----size cho tvw
	    if (width >= 640) {
		tvw1.setTextSize(15);
		tvw2.setTextSize(15);
	    } else {
		tvw1.setTextSize(13);
		tvw2.setTextSize(13);
	    }

	    // --------Change color
	    if (cot2.equals("ON") || cot2.equals("UP"))
		tvw2.setTextColor(0xff119905);
	    // ON and UP, checked above, turn green; OFF and DOWN turn red. A null cot2 throws here,
	    // and the catch drops the row.
	    if (cot2.equals("OFF") || cot2.equals("DOWN"))
		tvw2.setTextColor(Color.RED);
	    // -----Giao dien----------
	    tvw1.setText(cot1);
	    tvw2.setText(cot2);
	    tRow.addView(tvw1);
	    tRow.addView(tvw2);
	    table.addView(tRow);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Parses a service value as a number; null or unparsable text is caught, printed and left at
     * 0.
     */
    public double convertdouble(String value) {
	double tempvalue = 0;
	try {
	    tempvalue = Double.parseDouble(value);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	// These two exact values are also charted as 0.
	if (tempvalue == -12345 || tempvalue == -2)
	    return 0;
	else
	    return tempvalue;
    }

    /**
     * Maps quality codes 1 to 5 onto five labels in order; those labels are what Draw3Column
     * colours.
     */
    public String GetQuanlity(String value) {
	String tempvalue = "";
	int tt = 0;
	try {
	    tt = Integer.parseInt(value);
	    switch (tt) {
	    case 1:
		tempvalue = "Xuất sắc";
		break;
	    case 2:
		tempvalue = "Rất tốt";
		break;
	    case 3:
		tempvalue = "Tốt";
		break;
	    case 4:
		tempvalue = "Đạt";
		break;
	    case 5:
		tempvalue = "Kém";
		break;
	    }
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	// Codes outside 1 to 5, and unparsable or null text, give an empty string, shown as a blank
	// uncoloured cell.
	return tempvalue;
    }

    /**
     * Rebuilds the VNN account table from mVNNInfo and stores its account on the application
     * object.
     */
    public void OutputVNN() {
	tlVNNinfo.removeAllViews();
	// Header row with an empty first cell and the table title in the second.
	Draw2Column(tlVNNinfo, "", "Account VNN", 1);
	Draw2Column(tlVNNinfo, "Account", mVNNInfo.Account + "/"
		+ mVNNInfo.Password, 0);
	Draw2Column(tlVNNinfo, "Tên KH", mVNNInfo.ClientName, 0);
	Draw2Column(tlVNNinfo, "Địa chỉ", mVNNInfo.ClientAddress + "-"
		+ mVNNInfo.Phone, 0);
	Draw2Column(tlVNNinfo, "Gói cước", mVNNInfo.ServicePackage + " - "
		+ mVNNInfo.ServiceSpec, 0);
	Draw2Column(tlVNNinfo, "Trạng thái", mVNNInfo.Status, 0);
	Draw2Column(tlVNNinfo, "SystemID", mVNNInfo.SystemId, 0);
	Draw2Column(tlVNNinfo, "Cổng", mVNNInfo.Ip + ":" + mVNNInfo.Port + "-"
		+ mVNNInfo.VCID, 0);
	tlVNNinfo.setVisibility(View.VISIBLE);
	((AlinetestAplication) this.getApplication())
		.setVnnAccount(mVNNInfo.Account);
    }

    /**
     * Same layout for the MyTV account; its Account value goes to the application object.
     */
    public void OutputMyTV() {
	tlMyTVinfo.removeAllViews();
	Draw2Column(tlMyTVinfo, "", "Account MyTV", 1);
	Draw2Column(tlMyTVinfo, "Account", mMytvInfo.Account, 0);
	Draw2Column(tlMyTVinfo, "Tên KH", mMytvInfo.ClientName, 0);
	Draw2Column(tlMyTVinfo, "Địa chỉ", mMytvInfo.ClientAddress + "-"
		+ mMytvInfo.Phone, 0);
	Draw2Column(tlMyTVinfo, "Gói cước", mMytvInfo.ServicePackage + " - "
		+ mMytvInfo.ServiceSpec, 0);
	Draw2Column(tlMyTVinfo, "Trạng thái", mMytvInfo.Status, 0);
	Draw2Column(tlMyTVinfo, "STB IP", mMytvInfo.StbIP, 0);
	Draw2Column(tlMyTVinfo, "STB Code", mMytvInfo.StbCode, 0);
	Draw2Column(tlMyTVinfo, "Cổng", mMytvInfo.Ip + ":" + mMytvInfo.Port
		+ "-" + mMytvInfo.VCID, 0);
	Draw2Column(tlMyTVinfo, "LastLogin", mMytvInfo.LastLogin, 0);
	tlMyTVinfo.setVisibility(View.VISIBLE);
	((AlinetestAplication) this.getApplication())
		.setMytvAccount(mMytvInfo.Account);
    }

    /**
     * True when either the mobile or the Wi-Fi network reports CONNECTED; either lookup may be
     * null on devices without that network type, hence the null checks.
     */
    public boolean isNetworkAvaliable() {
	ConnectivityManager cm = (ConnectivityManager) this
		.getSystemService(Context.CONNECTIVITY_SERVICE);
	// ket noi qua wifi hoac mobile network (may tinh bang chi co wifi: khong co mobile)
	NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
		|| (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    /**
     * Runs one test request: doInBackground fetches and parses on a worker thread, while
     * onPreExecute and onPostExecute update views on the main thread. The input comes from
     * InputData.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
	HttpURLConnection urlConnection;

	@Override
	protected Void doInBackground(String... params) {
	    // Runs on the worker thread before the request.
	    resetData(InputData);
	    String laydulieu = null;
	    StringBuilder result = new StringBuilder();
	    try {

		// Each value is URL-encoded; String.valueOf turns a null into the text "null" rather than
		// failing. getMac is sent as 0.
		URL url = AlinetestAplication.serviceUrl(
			"https://service.example/mobile/services.asmx/TestPort_JSON?linetestUser="
				+ URLEncoder.encode(String.valueOf(linetestuser), "UTF-8") + "&linetestPassword="
				+ URLEncoder.encode(String.valueOf(linetestpassword), "UTF-8") + "&input="
				+ URLEncoder.encode(String.valueOf(InputData), "UTF-8")
				+ "&getMac=" + 0);
		urlConnection = (HttpURLConnection) url.openConnection();
		InputStream in = new BufferedInputStream(
			urlConnection.getInputStream());

		BufferedReader reader = new BufferedReader(
			new InputStreamReader(in));

		String temp = "";
		// Lines are joined without separators; the JSON parse below does not need them.
		while ((laydulieu = reader.readLine()) != null) {
		    result.append(laydulieu);
		}

		// strip the XML wrapper around the JSON payload
		temp = result.toString();
		// The response is JSON wrapped in an XML string element; removing the declaration and the
		// wrapper tags by exact text leaves the JSON body. Any other wrapper text makes the parse
		// fail.
		temp = temp.replace(
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		temp = temp.replace(
			"<string xmlns=\"http://namespace.example/\">", "");
		temp = temp.replace("</string>", "");

		jObj = new JSONObject(temp);

	    } catch (Exception ex) {
		ex.printStackTrace();
		// Any failure, network or parse, leaves jObj null; onPostExecute then fails on its first
		// getJSONObject and shows the generic error toast.
		jObj = null;
	    } finally {
		urlConnection.disconnect();
	    }
	    return null;
	}

	/**
	 * Runs on the main thread after doInBackground and reads the jObj it set.
	 */
	@Override
	protected void onPostExecute(Void result) {

	    try {
		// -------Kiem tra co loi ko roi moi cho xuat ket qua
		JSONObject jObjError = jObj.getJSONObject("Error");
		Gson gson = new Gson();
		mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		// ErrorCode "0" means success and leads to device output; any other code skips device
		// output but still shows account data and the error message.
		if (mErrorInfo.ErrorCode.equals("0")) {

		    if (mErrorInfo.ErrorCode.equals("0")) {
			// -----------------lay ve thong tin thiet
			// bi----------------
			JSONObject TestobjectDevice = jObj.getJSONObject("Device");
			mDeviceInfo = gson.fromJson(TestobjectDevice.toString(),
				DeviceInfo.class);

			// -----------Output theo ThietBi-------------
			int telsys = Integer.parseInt(mDeviceInfo.TelSys_Id);
			switch (telsys) {
			case 1:
			    // ---------Xuatthongtin cho xdsl---
			    JSONObject TestobjectxDSL = jObj
				    .getJSONObject("XDSLTestResult");
			    mxDSLInfo = gson.fromJson(TestobjectxDSL.toString(),
				    xDSLInfo.class);
			    tl2Coll.setVisibility(View.VISIBLE);
			    tl3Coll.setVisibility(View.INVISIBLE);
			    OutputXdsl();
			    // ------Khi nao up moi refresh
			    if (mxDSLInfo.Status.equals("UP")) {
				// Monitor controls appear only while the port status is UP; otherwise both are
				// hidden, so monitoring cannot start.
				btnmonitor.setVisibility(View.VISIBLE);
				btnstopmonitor.setVisibility(View.VISIBLE);
			    } else {
				btnmonitor.setVisibility(View.INVISIBLE);
				btnstopmonitor.setVisibility(View.INVISIBLE);
			    }
			    break;
			case 2:
			    // ---------Xuatthongtin cho SL2---
			    JSONObject TestobjectSL2 = jObj
				    .getJSONObject("SWL2TestResult");
			    mSl2Info = gson.fromJson(TestobjectSL2.toString(),
				    SL2Info.class);
			    tl2Coll.setVisibility(View.INVISIBLE);
			    tl3Coll.setVisibility(View.VISIBLE);
			    OutputSL2();
			    if (mSl2Info.Status.equals("UP")) {
				btnmonitor.setVisibility(View.VISIBLE);
				btnstopmonitor.setVisibility(View.VISIBLE);
			    } else {
				btnmonitor.setVisibility(View.INVISIBLE);
				btnstopmonitor.setVisibility(View.INVISIBLE);
			    }
			    break;
			case 3:
			    // ---------Xuatthongtin cho SML---
			    JSONObject TestobjectSML = jObj
				    .getJSONObject("XDSLTestResult");
			    mxDSLInfo = gson.fromJson(TestobjectSML.toString(),
				    xDSLInfo.class);
			    tl2Coll.setVisibility(View.VISIBLE);
			    tl3Coll.setVisibility(View.INVISIBLE);
			    OutputXdsl();
			    // ------Khi nao up moi refresh
			    if (mxDSLInfo.Status.equals("UP")) {
				btnmonitor.setVisibility(View.VISIBLE);
				btnstopmonitor.setVisibility(View.VISIBLE);
			    } else {
				btnmonitor.setVisibility(View.INVISIBLE);
				btnstopmonitor.setVisibility(View.INVISIBLE);
			    }
			    break;
			case 4:
			    // ---------Xuatthongtin cho Gpon---
			    JSONObject TestobjectGpon = jObj
				    .getJSONObject("GPONTestResult");
			    mGponInfo = gson.fromJson(TestobjectGpon.toString(),
				    GponInfo.class);
			    tl2Coll.setVisibility(View.INVISIBLE);
			    tl3Coll.setVisibility(View.INVISIBLE);
			    OutputGpon();
			    // ------Khi nao up moi refresh
			    if (mGponInfo.OnuOperationState.equals("ON")) {
				// GPON decides on the ONU operation state being ON instead of a status of UP.
				btnmonitor.setVisibility(View.VISIBLE);
				btnstopmonitor.setVisibility(View.VISIBLE);
			    } else {
				btnmonitor.setVisibility(View.INVISIBLE);
				btnstopmonitor.setVisibility(View.INVISIBLE);
			    }
			    break;
			}
			// --------check account-----------------------

			// --------outpu VNn
			try {
			    // Each account section has its own try, so a missing Account key does not stop the
			    // MyTVAccount section, and neither undoes the device output above.
			    JSONObject TestobjectVNN = jObj
				    .getJSONObject("Account");
			    mVNNInfo = gson.fromJson(TestobjectVNN.toString(),
				    VNNInfo.class);
			    if (mVNNInfo != null) {
				OutputVNN();
				tvVNN.setVisibility(View.VISIBLE);
				tlVNNinfo.setVisibility(View.VISIBLE);
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}
			// --------outpu MyTV
			try {
			    JSONObject TestobjectMyTV = jObj
				    .getJSONObject("MyTVAccount");
			    mMytvInfo = gson.fromJson(TestobjectMyTV.toString(),
				    MytvInfo.class);
			    if (mMytvInfo != null) {
				OutputMyTV();
				tlMyTVinfo.setVisibility(View.VISIBLE);
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			}

		    }
		} else {
		    // --------outpu VNn
		    try {
			// On an error code the account sections are still tried before the message is shown.
			JSONObject TestobjectVNN = jObj.getJSONObject("Account");
			mVNNInfo = gson.fromJson(TestobjectVNN.toString(),
				VNNInfo.class);
			if (mVNNInfo != null) {
			    OutputVNN();
			    tvVNN.setVisibility(View.VISIBLE);
			    tlVNNinfo.setVisibility(View.VISIBLE);

			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    // --------outpu MyTV
		    try {
			JSONObject TestobjectMyTV = jObj
				.getJSONObject("MyTVAccount");
			mMytvInfo = gson.fromJson(TestobjectMyTV.toString(),
				MytvInfo.class);
			if (mMytvInfo != null) {
			    OutputMyTV();
			    tlMyTVinfo.setVisibility(View.VISIBLE);

			}
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		    // The service's own error message is shown to the user.
		    Toast.makeText(Testport.this, mErrorInfo.ErrorMessage,
			    Toast.LENGTH_LONG).show();

		}

	    } catch (Exception e) {
		// Reached when jObj is null or the Error, Device or result objects are missing or
		// malformed.
		e.printStackTrace();
		Toast.makeText(Testport.this, "Lỗi lấy dữ liệu!", Toast.LENGTH_LONG).show();
	    }

	    // Runs after every outcome, so the test button and progress bar are restored from the busy
	    // state set by onPreExecute.
	    btntest.setText("Đo");
	    btntest.setEnabled(true);
	    // The input box stays locked while monitoring, so ticks keep testing the same text.
	    etInputPortAcc.setEnabled(!ismonitor);
	    pbar.setVisibility(View.INVISIBLE);

	}

	/**
	 * Runs on the main thread before each request, whether the user or a monitoring tick started
	 * it.
	 */
	@Override
	protected void onPreExecute() {
	    try {
		// Only a user-started test clears results: it hides the tables, account sections and
		// monitor buttons, resets the monitor buttons' enabled state, stops any timer and removes
		// the charts. During monitoring this block is skipped, so the charts keep their points.
		if (!ismonitor) {
		    tl2Coll.removeAllViews();
		    tl3Coll.removeAllViews();
		    mVNNInfo = null;
		    mGponInfo = null;
		    mErrorInfo = null;
		    mDeviceInfo = null;
		    tvVNN.setText("");
		    tvVNN.setVisibility(View.INVISIBLE);
		    tlVNNinfo.setVisibility(View.INVISIBLE);
		    tlMyTVinfo.setVisibility(View.INVISIBLE);
		    tl2Coll.setVisibility(View.INVISIBLE);
		    tl3Coll.setVisibility(View.INVISIBLE);
		    btnmonitor.setVisibility(View.INVISIBLE);
		    btnstopmonitor.setVisibility(View.INVISIBLE);
		    btnstopmonitor.setEnabled(false);
		    btnmonitor.setEnabled(true);
		    stoptimertask();
		    if (SnrChart != null) {
			    SnrChart.setVisibility(View.INVISIBLE);
			    layoutSnr.removeView(SnrChart);
			    SnrChart.repaint(); 
				layoutSnr.setVisibility(View.INVISIBLE);
		    }
		    if (AttChart != null) {
			    AttChart.setVisibility(View.INVISIBLE);
			    layoutAtt.removeView(AttChart);
			    SnrChart.repaint(); 
				layoutAtt.setVisibility(View.INVISIBLE);
		    } 
		    if (BwtChart != null) {
			    BwtChart.setVisibility(View.INVISIBLE);
			    layoutBwt.removeView(BwtChart);
			    SnrChart.repaint(); 
				layoutBwt.setVisibility(View.INVISIBLE);
		    } 
		}
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	    // Busy state for every request, undone at the end of onPostExecute.
	    btntest.setText("Đo ...");
	    pbar.setVisibility(View.VISIBLE);
	    btntest.setEnabled(false);
	    etInputPortAcc.setEnabled(false);
	}

	@Override
	protected void onProgressUpdate(Void... values) {

	}

    }
}
