/*
 * Offers a menu of ten line-maintenance actions and runs each one as an HTTP GET request whose
 * JSON reply is shown in toasts or in table rows. onCreate loads the account, port and serial from
 * the application object and the login from the "Login" preferences into static fields, and the
 * item dialog lets the user edit one of them before the matching request method runs. Each request
 * is made by writing StrUrl and then calling TaskWSgetdata, which clears jObj, runs AsyncCallWS
 * and waits for it, so jObj holds the parsed reply, or stays null, when the caller goes on to read
 * its "Error" object. Results that need a table switch the screen to the gnms_output layout
 * through change_outputview and add rows to tbl_gnmsoutput. Buttons in those rows start follow-up
 * requests (delete, restore, Wi-Fi edit) and then rebuild the menu.
 */
package vn.briveren.lamdong.alinetest;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Keeps the current target (port, accounts, ONT serial, model) in static fields, so every instance
 * of this activity in the process reads and overwrites the same values.
 */
public class Resetport extends Activity {

	/**
	 * 5 × 60 × 1000 = 300,000 milliseconds.
	 */
	public static final long DISCONNECT_TIMEOUT = 5 * 60 * 1000L; // 5 phut 
	
	private TextView resultText; 
	private Button button;
	private String URL, SOAP_ACTION, METHOD_NAME;
	
	/**
	 * First taken from the application object in onCreate, then overwritten by whatever the user
	 * types in the dialog for the serial-based actions.
	 */
	private static String mSerialNo="";
	private static String mIP="";
	/**
	 * Shown in the dialog's info line; not sent by any request here.
	 */
	private static String mMytvAccount="";
	private static String mUserName="";
	private static String mPassword="";
	private static String mPort="";
	/**
	 * Port string used by the reset-port and OLT reboot actions; prefilled from the application
	 * object and replaced by the dialog's input.
	 */
	private static String mIpport="";
	private static String mPortPara="";
	/**
	 * Only the text before the first "/" of the application's VNN account value is kept here; see
	 * onCreate.
	 */
	private static String mVnnAccount="";
	private static String mOnuID="";
	/**
	 * Set from the "modelName" of a successful ONT info reply and cleared when that call or the
	 * ping call reports an error; GnmsGetWifiInfo compares it to "GW040H" to choose the endpoint
	 * and the row layout.
	 */
	private static String mModelType="";
	/**
	 * Lets the Wi-Fi action in showInputDialog skip a fresh ONT info call when the typed serial is
	 * the one mModelType was read for.
	 */
	private static String mModelSerial=""; // ---serial cua ONT ma mModelType thuoc ve
	

	private final String NAMESPACE = "http://telco-service.example/";
	private final String RESETPORTURL="http://diag-portal.example/linetest/services.asmx";
	private final String RESETPORTSOAP_ACTION = "http://telco-service.example/Tool_ResetPort";
	private final String RESETPORTMETHOD_NAME = "Tool_ResetPort";
	
	private final String SYNURL="http://diag-portal.example/linetest/services.asmx";
	private final String SYNSOAP_ACTION = "http://telco-service.example/Tool_SynchronizeLDAP";
	private final String SYNMETHOD_NAME = "Tool_SynchronizeLDAP";	

	private final String REBOOTURL="http://diag-portal.example/mobile/services.asmx";
	private final String REBOOTSOAP_ACTION = "http://telco-service.example/OltRebootONT";
	private final String REBOOTMETHOD_NAME = "OltRebootONT";	

	private final String GNMSREBOOTURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSREBOOT_ACTION = "http://telco-service.example/GNMS_RebootOnt";
	private final String GNMSREBOOTMETHOD_NAME = "GNMS_RebootOnt";	

	private final String GNMSCREATEBACKUPURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSCREATEBACKUP_ACTION = "http://telco-service.example/GNMS_CreateBackup";
	private final String GNMSCREATEBACKUPMETHOD_NAME = "GNMS_CreateBackup";		
	
	private final String GNMSGETBACKUPLISTURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSGETBACKUPLIST_ACTION = "http://telco-service.example/GNMS_GetListBackup";
	private final String GNMSGETBACKUPLISTMETHOD_NAME = "GNMS_GetListBackup";	
	
	private final String GNMSDELETEBACKUPURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSDELETEBACKUP_ACTION = "http://telco-service.example/GNMS_DeleteBackup";
	private final String GNMSDELETEBACKUPMETHOD_NAME = "GNMS_DeleteBackup";	

	private final String GNMSRESTOREBACKUPURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSRESTOREBACKUP_ACTION = "http://telco-service.example/GNMS_RestoreOnt";
	private final String GNMSRESTOREBACKUPMETHOD_NAME = "GNMS_RestoreOnt";	

	private final String GNMSGETONTINFOURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSGETONTINFO_ACTION = "http://telco-service.example/GNMS_GetOntInfo";
	private final String GNMSGETONTINFOMETHOD_NAME = "GNMS_GetOntInfo";	

	private final String GNMSGETWIFIINFOURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSGETWIFIINFO_ACTION = "http://telco-service.example/GNMS_GetWifiInfo";
	private final String GNMSGETWIFIINFOMETHOD_NAME = "GNMS_GetWifiInfo";	

	private final String GNMSSETWIFIINFOURL="http://diag-portal.example/mobile/services.asmx";
	private final String GNMSSETWIFIINFO_ACTION = "http://telco-service.example/GNMS_SetWifiInfo";
	private final String GNMSSETWIFIINFOMETHOD_NAME = "GNMS_SetWifiInfo";	
	
    /**
     * Parsed body of the latest reply, written on the background thread by AsyncCallWS and reset
     * to null at the start of each TaskWSgetdata. When it stays null, the callers'
     * jObj.getJSONObject calls throw a NullPointerException, which their generic catch turns into
     * a toast.
     */
    public JSONObject jObj;
    ScrollView ScrollTest;
    TableLayout tl2Coll;
    public TableLayout tbl_gnmsoutput;
    public ImageButton btnCancel;
    /**
     * Holds the tapped list position and is also set by several request methods.
     */
    public int runAction=0;
    public String[] ParaName;
    public String[] ParaValue;
    /**
     * Full request URL; AsyncCallWS reads this field when it runs, so it must be assigned before
     * TaskWSgetdata is called, and each new request replaces it.
     */
    public String StrUrl;
    public SoapSerializationEnvelope envelope;
    /**
     * mErrorInfo holds the Gson-decoded "Error" object of the latest reply; its ErrorCode "0" is
     * treated as success and ErrorMessage is what the toasts show.
     */
    public ErrorInfo ErrInfo,mErrorInfo;
    
    
    //**** Danh sach backup
    public GnmsListBackupInfo GnmsBackup;
    
    /**
     * Not assigned anywhere in this class.
     */
    ViewGroup.LayoutParams layoutparams;
    
    /**
     * The index of each label is the position showInputDialog switches on (0 reset port, 1 account
     * sync, 2 OLT reboot, 3 to 8 ONT actions, 9 ping), so reordering or inserting items changes
     * which request runs.
     */
    String[] items = new String[] { "Reset Port từ thiết bị","Đồng bộ Visa","Reboot từ OLT","Reboot từ GNMS","Tạo file backup","Xóa fie backup","Khôi phục cấu hình","Xem thông tin ONT","Xem sửa Wifi","Ping Host"  };
    String[] enableItem = new String[] { "true","false"  };
    public ListView listView;
	/**
	 * Screen size in pixels taken in onCreate; the Draw methods use width to size table columns
	 * and to pick a text size of 15 when it is at least 640, otherwise 13.
	 */
	int width = 0;
	int height = 0;
	
	public String mError="";
    /**
     * Label for the buttons Draw3Column adds to backup rows, either "Restore" or "Delete". It is
     * read again when a button is clicked to decide between deleting and restoring, so it must be
     * set before the rows are drawn.
     */
    String strButton="";
    /**
     * Holds the backup_date of the last clicked backup row, or the type of the last Wi-Fi entry
     * opened for editing.
     */
    String strBackupName="";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetport);
      
        listView = (ListView) findViewById(R.id.listView);
        
        Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;
		
		mSerialNo = ((AlinetestAplication)this.getApplication()).getSerialNo();
		String tempVnnAccount = ((AlinetestAplication)this.getApplication()).getVnnAccount();
		// split("/") keeps only the part before the first slash, e.g. "abc/xyz" gives "abc"; a
		// value without a slash is kept whole.
		String[] arr=tempVnnAccount.split("/");
		mMytvAccount = ((AlinetestAplication)this.getApplication()).getMytvAccount();
		mVnnAccount = arr[0].trim();	
		
		// Replaces the serial read above with its first comma-separated part, e.g. "S1,S2" gives
		// "S1".
		mSerialNo = ((AlinetestAplication)this.getApplication()).getSerialNo().split(",")[0];
		mIpport = ((AlinetestAplication)this.getApplication()).getPort();
		SharedPreferences settings = getSharedPreferences("Login", Context.MODE_PRIVATE);
		// "NA" is used for the user name or password when nothing has been saved under "Login".
		mUserName= settings.getString("UserName", "NA");	
		mPassword= settings.getString("Password", "NA");	
		runAction=0;
		create_list();
    }
    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                0);
        }

        return super.dispatchTouchEvent(ev);
    }    
    
	/**
	 * Needed again each time activity_resetport is re-inflated, because setContentView creates a
	 * new ListView that has neither an adapter nor a click listener.
	 */
	private void create_list(){
		// Set an Adapter on the ListView
	    final ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, items){
			  // Returns the default row view unchanged; this is the place to restyle individual
			  // rows.
			  @Override
			  public View getView(int position, View convertView, ViewGroup parent)
			  {

			    /// Get the Item from ListView
			    View view = super.getView(position, convertView, parent);
			    return view;
			  }
	    };
	   listView.setAdapter(adapter);
		// Set an OnItemClickListener on the ListView
	   listView.setOnItemClickListener(new OnItemClickListener() {
			// position is the index into items and selects both the dialog's prefilled value and
			// the request run on OK.
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				runAction=position;
				showInputDialog(position,items[position]); 
			}
	    });
	}  

    /**
     * Builds a non-cancelable dialog from input_dialog_tool with one main input, a host input used
     * only for ping, and an info line showing the current account, port and serial.
     */
    protected void showInputDialog(int position, String title) {
    	
        // get input_dialog_tool.xml view    	
    	// initiate view
    	LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_dialog_tool, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(
                this);
        alertDialogBuilderUserInput.setView(promptView);
        alertDialogBuilderUserInput.setTitle(items[position]);
        EditText mEdit = (EditText)promptView.findViewById(R.id.editSerialNo);
        EditText mEdit2 = (EditText)promptView.findViewById(R.id.editHost);
        
        TextView mTxtinfo = (TextView)promptView.findViewById(R.id.txtInfo);
        // Shows the current values before any edit, in the order VNN account, MyTV account, port,
        // serial.
        mTxtinfo.setText(mVnnAccount+" "+mMytvAccount+" "+mIpport+" "+mSerialNo);
        mTxtinfo.setTextColor(Color.WHITE);
        
		// Prefill rule: items 0 and 2 work on the port, item 1 on the VNN account, and every other
		// item on the ONT serial.
		switch(position)
		{
			case 0: 
				mEdit.setText(mIpport);
				break;
			case 1:
				mEdit.setText(mVnnAccount);
				break;
			case 2:
				mEdit.setText(mIpport);
				break;
			default:
				mEdit.setText(mSerialNo);
				break;			
		}
		// The host field is shown only for item 9, the ping action.
		if (position==9) mEdit2.setVisibility(View.VISIBLE);
		else mEdit2.setVisibility(View.GONE);
		// set dialog message
		alertDialogBuilderUserInput
			.setCancelable(false)
			.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
			// The request methods read the static fields rather than the dialog, so each case
			// first copies the edited text into the field its method uses.
			public void onClick(DialogInterface dialog,int id) {
				switch(position)
				{
				
					case 0: 
						mIpport = mEdit.getText().toString();
						ResetPort();
						break;
					case 1:
						mVnnAccount = mEdit.getText().toString();
						ReSynAccount();
						break;
					case 2:
						mIpport = mEdit.getText().toString();
						RebootModem();
						break;
					case 3:
						mSerialNo = mEdit.getText().toString();
						GnmsReboot();
						break;	
					case 4:
						mSerialNo = mEdit.getText().toString();
						GnmsCreatebackup();
						break;
					case 5:
						mSerialNo = mEdit.getText().toString();
						GnmsChooseBackupToDelete();
						break;	
					case 6:
						mSerialNo = mEdit.getText().toString();
						GnmsChooseBackupToRestore();
						break;
					case 7:
						mSerialNo = mEdit.getText().toString();
						GnmsGetOntInfo();
						break;	
					// Model type decides which Wi-Fi endpoint is called. If the typed serial
					// equals mModelSerial, mModelType already belongs to it; otherwise
					// GnmsGetOntInfo_call runs first to refresh mModelType. Example: after viewing
					// info for serial A, Wi-Fi for A makes one request, while Wi-Fi for B makes
					// two.
					case 8:
						String mSerialNoNew= mEdit.getText().toString();
						if (mSerialNoNew.equals(mModelSerial))
						{
							mSerialNo=mSerialNoNew;
							GnmsGetWifiInfo();
						}
						else 
						{
							mSerialNo=mSerialNoNew;
							GnmsGetOntInfo_call();
							GnmsGetWifiInfo();
						}
						break;	
					// The host typed in the second field is passed straight to GnmsPingHost rather
					// than stored in a field.
					case 9:
						mSerialNo = mEdit.getText().toString();
						String mHostNew=mEdit2.getText().toString();
						GnmsPingHost(mSerialNo,mHostNew);
					default:
						mSerialNo = mEdit.getText().toString();
				}
			}
			})
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
				    // Closes the dialog without running any request and makes sure the menu list
				    // is visible.
				    public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
								listView.setVisibility(View.VISIBLE);
					}
				});

		// create alert dialog and show it
		AlertDialog mToolDialog = alertDialogBuilderUserInput.create();
		mToolDialog.show();

    }  
    
    /**
     * Sends the stored login and port to the reset endpoint and shows the reply's ErrorMessage
     * whatever its ErrorCode is; any parse or missing-reply problem is shown as the exception text
     * instead.
     */
    public void ResetPort()    
    {
    	runAction=0;
		String linetestUser,linetestPassword,port;
		linetestUser=Resetport.mUserName;
		linetestPassword = Resetport.mPassword;
		port =Resetport.mIpport;		
		
      	// Every value goes through encodeParam, so characters like '&' in a password cannot split
      	// the query.
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/Tool_ResetPort_Json?linetestUser="+encodeParam(linetestUser)+"&linetestPassword="+encodeParam(linetestPassword)+"&port="+encodeParam(port);

		TaskWSgetdata();   
		
		try
		{
			// Throws JSONException when the reply has no "Error" object, and NullPointerException
			// when jObj stayed null; both end in the catch blocks below.
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Reset port: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Reset port: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Reset port: "+e.toString(), Toast.LENGTH_LONG).show();
		}	
		
     }
    
    /**
     * Same request-and-toast pattern as ResetPort, sending the stored VNN account as
     * megaVNNAccount.
     */
    public void ReSynAccount()
    {
		runAction=1;
		String linetestUser,linetestPassword,megaVNNAccount;
		linetestUser=Resetport.mUserName;
		linetestPassword = Resetport.mPassword;
		megaVNNAccount =Resetport.mVnnAccount;		
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/Tool_SynchronizeLDAP_Json?linetestUser="+encodeParam(linetestUser)+"&linetestPassword="+encodeParam(linetestPassword)+"&megaVNNAccount="+encodeParam(megaVNNAccount);
		
    	TaskWSgetdata();
    	
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Đồng bộ Visa: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Đồng bộ Visa: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Đồng bộ Visa: "+e.toString(), Toast.LENGTH_LONG).show();
		}    	
    	
     }    
    
    /**
     * Same pattern as ResetPort, with the port sent as portStr.
     */
    public void RebootModem()
    {
		runAction=2;
		String linetestUser,linetestPassword,port;
		linetestUser=Resetport.mUserName;
		linetestPassword = Resetport.mPassword;
		port =Resetport.mIpport;		
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/OltRebootONT_Json?linetestUser="+encodeParam(linetestUser)+"&linetestPassword="+encodeParam(linetestPassword)+"&portStr="+encodeParam(port);
		TaskWSgetdata();
		
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Reboot từ OLT: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Reboot từ OLT: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Reboot từ OLT: "+e.toString(), Toast.LENGTH_LONG).show();
		}			
		
    }  
    
    /**
     * Same pattern, but the login is sent as altUser and altPass and the target is the ONT serial.
     */
    public void GnmsReboot()
    {
		runAction=3;
		String altUser,altPass,ontSerial;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;		
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_RebootOnt_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial);
		TaskWSgetdata();

		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Reboot từ GNMS: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Reboot từ GNMS: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Reboot từ GNMS: "+e.toString(), Toast.LENGTH_LONG).show();
		}	    	
		
    }      

    /**
     * Same pattern; nameBackup is always the empty string, so the query ends with "nameBackup="
     * and no value.
     */
    public void GnmsCreatebackup ()
    {
		runAction=4;
		String altUser,altPass,ontSerial,nameBackup;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;
		nameBackup="";
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_CreateBackup_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&nameBackup="+encodeParam(nameBackup);
		TaskWSgetdata();
		
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Tạo file backup: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Tạo file backup: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Tạo file backup: "+e.toString(), Toast.LENGTH_LONG).show();
		}			    		
    }
    
    /**
     * Fetches the backup list, switches to the output table, then draws one row per backup whose
     * button restores that backup. change_outputview must run before the rows are drawn because it
     * assigns tbl_gnmsoutput, and strButton must be "Restore" before Draw3Column reads it.
     */
    public void GnmsChooseBackupToRestore ()
    {
		GnmsGetBackupList();
		change_outputview();
		strButton="Restore";
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			if (mErrorInfo.ErrorCode.equals("0"))
			{
				// A successful reply without a "Backups" array throws JSONException, which reaches
				// the catch below and shows its text.
				JSONArray jArrayBackupList = jObj.getJSONArray("Backups");
				
				for (int i = 0; i < jArrayBackupList.length(); i++)
				{
					JSONObject jObjBackup = jArrayBackupList.getJSONObject(i);
			        GnmsBackup = gson.fromJson(jObjBackup.toString(), GnmsListBackupInfo.class);

					// backup_date must be a decimal count of milliseconds; a non-numeric value
					// throws NumberFormatException, stops the loop, and shows the exception text,
					// so later entries are not drawn.
					long unixBackupTime = Long.parseLong(GnmsBackup.backup_date);
					
					// The raw backup_date is kept for the button, because delete and restore send
					// it back as date_bk, while the formatted date is only displayed.
					Draw3Column(tbl_gnmsoutput,GnmsBackup.backup_date,GnmsBackup.softwareVersion,i,convertTimestamptoDate(unixBackupTime));
				}
			}	
			else
			{
				Toast.makeText(Resetport.this, "Khôi phục Backup: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
			}	
		    
		}	 catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Khôi phục Backup: "+e.toString(), Toast.LENGTH_LONG).show();
		}					  		
    }    
    
    /**
     * Same flow as GnmsChooseBackupToRestore, but strButton is set to "Delete" so each row's
     * button deletes that backup.
     */
    public void GnmsChooseBackupToDelete ()
    {
		runAction=6;
		GnmsGetBackupList();
		strButton="Delete";
		change_outputview();
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			if (mErrorInfo.ErrorCode.equals("0"))
			{
				JSONArray jArrayBackupList = jObj.getJSONArray("Backups");
				
				for (int i = 0; i < jArrayBackupList.length(); i++)
				{
					JSONObject jObjBackup = jArrayBackupList.getJSONObject(i);
			        GnmsBackup = gson.fromJson(jObjBackup.toString(), GnmsListBackupInfo.class);

					long unixBackupTime = Long.parseLong(GnmsBackup.backup_date);
					
					Draw3Column(tbl_gnmsoutput,GnmsBackup.backup_date,GnmsBackup.softwareVersion,i,convertTimestamptoDate(unixBackupTime));
				}
			}	
			else
			{
				Toast.makeText(Resetport.this, "Xóa file Backup: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
			}	
		    
		}	 catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Xóa file Backup: "+e.toString(), Toast.LENGTH_LONG).show();
		}				
    }        
    
    /**
     * Only sends the list request; the reply is left in jObj for the two choose methods to parse.
     */
    public void GnmsGetBackupList ()
    {
		String altUser,altPass,ontSerial;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;		
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_GetListBackup_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial);
		TaskWSgetdata();	      	
    }        


    /**
     * Shows each key of the ONT "Info" object as a key/value row, in the order the object's key
     * iterator returns them; nothing is drawn when the call returns null.
     */
    public void GnmsGetOntInfo()
    {
    	JSONObject temp = GnmsGetOntInfo_call();
	    if (temp!=null){
	    	String strKey="",strValue="";
			Iterator<String> iter = temp.keys();
			while (iter.hasNext()){
				strKey = iter.next();
				// If reading a value fails, the exception is printed and the row is still drawn
				// with strValue null.
				strValue = null;//lay  gia tri
				try {
					strValue = temp.get(strKey).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Draw2Column(tbl_gnmsoutput,strKey,strValue,0);
			}    
	    }
    }    
    
    /**
     * Requests ONT info for the stored serial and switches to the output table before parsing, so
     * the table exists even when the call fails. On ErrorCode "0" it records the model name and
     * the serial it belongs to and returns the "Info" object; otherwise it clears mModelType and
     * returns null.
     */
    public JSONObject GnmsGetOntInfo_call()
    {
		String altUser,altPass,ontSerial;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;		
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_GetOntInfo_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial);
		TaskWSgetdata();	    
		change_outputview();
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    if (mErrorInfo.ErrorCode.equals("0"))
		    {
				JSONObject jObjOntInfo = jObj.getJSONObject("Info");
		        // The cast needs "modelName" to be a string; a missing key or other type throws,
		        // ends in the catch and returns null, leaving mModelSerial unchanged.
		        mModelType=(String) jObjOntInfo.get("modelName");
		        // Pairs mModelType with this serial; showInputDialog's Wi-Fi case compares against
		        // it.
		        mModelSerial=ontSerial;
		        return jObjOntInfo;					
		    }
		    else 
		    {
				Toast.makeText(Resetport.this, mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
				mModelType="";
				Toast.makeText(Resetport.this, "Thông tin Ont: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
				return null;		    	
		    }
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Thông tin Ont: "+e.toString(), Toast.LENGTH_LONG).show();
			return null;
		}			    		
    }        
  
    
    /**
     * Draws every key of the ping result as a key/value row, like GnmsGetOntInfo; nothing is drawn
     * when the call returns null.
     */
    public void GnmsPingHost (String serial, String host)
    {
    	JSONObject temp = GnmsPingHost_call(serial,host);
	    if (temp!=null){
	    	String strKey="",strValue="";
			Iterator<String> iter = temp.keys();
			while (iter.hasNext()){
				strKey = iter.next();
				strValue = null;//lay  gia tri
				try {
					strValue = temp.get(strKey).toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Draw2Column(tbl_gnmsoutput,strKey,strValue,0);
			}    
	    }
    }     
    
    
    /**
     * Sends the given serial and host to the ping endpoint, switches to the output table, and
     * returns the reply's "data" object when ErrorCode is "0", otherwise null after showing the
     * message.
     */
    public JSONObject GnmsPingHost_call(String serial, String host)
    {
		String altUser,altPass,ontSerial,pingHost;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =serial;	
		pingHost=host;
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_PingHost_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&pingHost="+encodeParam(pingHost);
		TaskWSgetdata();	    
		change_outputview();
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    if (mErrorInfo.ErrorCode.equals("0"))
		    {
				JSONObject jObjPingResult = jObj.getJSONObject("data");
		        return jObjPingResult;					
		    }
		    else 
		    {
				Toast.makeText(Resetport.this, mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
				mModelType="";
				Toast.makeText(Resetport.this, "Thông tin Ont: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
				return null;		    	
		    }
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Thông tin Ont: "+e.toString(), Toast.LENGTH_LONG).show();
			return null;
		}			    		
    }        

    
    /**
     * Chooses the request and row layout by model: exactly "GW040H" (case-sensitive, and null-safe
     * because the literal is the receiver) uses the GW040H endpoint and GnmsWifiInfo_GW040H rows;
     * any other value, including empty, uses the generic endpoint and GnmsWifiInfo rows.
     */
    public void GnmsGetWifiInfo( )
    {
    	if ("GW040H".equals(mModelType))
    	{
    		String altUser,altPass,ontSerial;
    		altUser=Resetport.mUserName;
    		altPass = Resetport.mPassword;
    		ontSerial =Resetport.mSerialNo;		
    		
          	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_GetWifiInfo_GW040H_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial);
    		TaskWSgetdata();	    
    		change_outputview();
    		try
    		{
    			JSONObject jObjError = jObj.getJSONObject("Error");
    		    Gson gson = new Gson();
    		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
    		    if (mErrorInfo.ErrorCode.equals("0"))
    		    {
					JSONArray jArrayWifiList = jObj.getJSONArray("Wifi");
					JSONObject jObjWifi;
					GnmsWifiInfo_GW040H wifiInfo;
					// One entry of "Wifi" per network; every key of an entry becomes one row, and
					// the row for the "type" key carries the Edit button.
					for (int i = 0; i < jArrayWifiList.length(); i++)
					{
						jObjWifi = jArrayWifiList.getJSONObject(i);
						// The same decoded object is passed to every row of this entry, so the
						// Edit button edits and sends that object.
						wifiInfo = gson.fromJson(jObjWifi.toString(), GnmsWifiInfo_GW040H.class);
						
				    	String strKey="",strValue="";
				    	Iterator<String> iter = jObjWifi.keys();
						while (iter.hasNext()){
							strKey = iter.next();
							// Unlike the ONT info loop, a failing get here throws out of both
							// loops into the catch, so the remaining rows are not drawn.
							strValue = jObjWifi.get(strKey).toString();
							DrawWifiInfo_GW040H(tbl_gnmsoutput,strKey,strValue,  wifiInfo);
						}
					}
									
    		    }
    		    else 
    		    {
    				Toast.makeText(Resetport.this, "Lấy danh sách Wifi: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();	
    		    }
    		}	catch (Exception e)
    		{
    			Toast.makeText(Resetport.this, "Lấy danh sách Wifi: "+e.toString(), Toast.LENGTH_LONG).show();
    		}
    	}
    	else
    	{
    		String altUser,altPass,ontSerial;
    		altUser=Resetport.mUserName;
    		altPass = Resetport.mPassword;
    		ontSerial =Resetport.mSerialNo;		
    		
          	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_GetWifiInfo_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial);
    		TaskWSgetdata();	    
    		change_outputview();
    		try
    		{
    			JSONObject jObjError = jObj.getJSONObject("Error");
    		    Gson gson = new Gson();
    		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
    		    if (mErrorInfo.ErrorCode.equals("0"))
    		    {
					JSONArray jArrayWifiList = jObj.getJSONArray("Wifi");
					JSONObject jObjWifi;
					GnmsWifiInfo wifiInfo;
					// Same loop as the GW040H branch, but the loop index i is passed as the id of
					// the entry's Edit button.
					for (int i = 0; i < jArrayWifiList.length(); i++)
					{
						jObjWifi = jArrayWifiList.getJSONObject(i);
						wifiInfo = gson.fromJson(jObjWifi.toString(), GnmsWifiInfo.class);
						
				    	String strKey="",strValue="";
				    	Iterator<String> iter = jObjWifi.keys();
						while (iter.hasNext()){
							strKey = iter.next();
							strValue = jObjWifi.get(strKey).toString();
							DrawWifiInfo(tbl_gnmsoutput,strKey,strValue,i, wifiInfo);
						}
					}
									
    		    }
    		    else 
    		    {
    				Toast.makeText(Resetport.this, "Lấy danh sách Wifi: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();	
    		    }
    		}	catch (Exception e)
    		{
    			Toast.makeText(Resetport.this, "Lấy danh sách Wifi: "+e.toString(), Toast.LENGTH_LONG).show();
    		}    		
    	}
    } 

    // Free-text values such as SSID or password may contain '&', '#' or '+'
    private static String encodeParam(String value)
    {
    	try {
    		return URLEncoder.encode(String.valueOf(value), "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		// UTF-8 is always supported in Java, so this fallback to the raw value is not reached
    		// in practice.
    		return value;
    	}
    }
    
    /**
     * Sends the edited Wi-Fi settings of one generic entry for the stored serial and shows the
     * reply's message.
     */
    public void GnmsSetWifiInfo(GnmsWifiInfo input )
    { 
    	String altUser,altPass,ontSerial,ontssid,ontenable,ontauthMode,ontpass,ontencrypt,alttype;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;
		
		// ssid and password are encoded here and inserted into the URL as they are; wrapping them
		// in encodeParam again would turn each '%' into "%25".
		ontssid=encodeParam(input.ssid);		ontenable=input.enable;		ontauthMode=input.authMode;
		ontpass=encodeParam(input.password);		ontencrypt=input.encrypt;		alttype=input.type;
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_SetWifiInfo_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&ontssid="+ontssid+"&ontenable="+encodeParam(ontenable)+"&ontauthMode="+encodeParam(ontauthMode)+"&ontpass="+ontpass+"&ontencrypt="+encodeParam(ontencrypt)+"&alttype="+encodeParam(alttype);
      	
		TaskWSgetdata();
    	try
    	{    		
    			
    		JSONObject jObjError = jObj.getJSONObject("Error");	
    		Gson gson = new Gson();
    		mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    	
    		Toast.makeText(Resetport.this, "Sửa cấu hình Wifi: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
    	}
    	catch (JSONException e)
    	{
    			Toast.makeText(Resetport.this, "Sửa cấu hình Wifi: "+e.toString(), Toast.LENGTH_LONG).show();
    	}	catch (Exception e)
    	{
    			Toast.makeText(Resetport.this, "Sửa cấu hình Wifi: "+e.toString(), Toast.LENGTH_LONG).show();
    	}    
    }

    /**
     * Same as GnmsSetWifiInfo for GW040H entries: it posts to the GNMS_SetWifiInfo_GW040H
     * endpoint, sends the type as onttype, and adds the entry's index.
     */
    public void GnmsSetWifiInfo_GW040H(GnmsWifiInfo_GW040H input )
    { 
    	String altUser,altPass,ontSerial;
    	String ontssid,ontenable,ontauthMode,ontpass,ontencrypt,onttype,index;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;
		
		ontssid=encodeParam(input.ssid);		ontenable=input.enable;		ontauthMode=input.authMode;
		// index is an int field, turned into decimal text before encoding, e.g. 2 gives "2".
		ontpass=encodeParam(input.password);		ontencrypt=input.encrypt;		onttype=input.type;		index=String.valueOf(input.index);
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_SetWifiInfo_GW040H?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&ontssid="+ontssid+"&ontenable="+encodeParam(ontenable)+"&ontauthMode="+encodeParam(ontauthMode)+"&ontpass="+ontpass+"&ontencrypt="+encodeParam(ontencrypt)+"&onttype="+encodeParam(onttype)+"&index="+encodeParam(index);
		TaskWSgetdata();
    	try
    	{    			
    		JSONObject jObjError = jObj.getJSONObject("Error");	
    		Gson gson = new Gson();
    		mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    	
    		Toast.makeText(Resetport.this, "Sửa cấu hình Wifi: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
    	} catch (Exception e)
    	{
    			Toast.makeText(Resetport.this, "Sửa cấu hình Wifi: "+e.toString(), Toast.LENGTH_LONG).show();
    	}    
    }    
    
    /**
     * input is the raw backup_date of the chosen row, sent as date_bk together with the stored
     * serial.
     */
    public void GnmsDeleteBackup(String input)
    {
		String altUser,altPass,ontSerial;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_DeleteBackup_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&date_bk="+encodeParam(input);
		TaskWSgetdata();
		
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Xóa file buckup: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Xóa file buckup: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Xóa file buckup: "+e.toString(), Toast.LENGTH_LONG).show();
		}		    	
     }
     
     /**
      * Same as GnmsDeleteBackup but calls the restore endpoint with the chosen backup's date.
      */
     public void GnmsRestoreBackup(String input)
     {
		String altUser,altPass,ontSerial;
		altUser=Resetport.mUserName;
		altPass = Resetport.mPassword;
		ontSerial =Resetport.mSerialNo;
		
      	StrUrl ="https://diag-portal.example/mobile/services.asmx/GNMS_RestoreOnt_Json?altUser="+encodeParam(altUser)+"&altPass="+encodeParam(altPass)+"&ontSerial="+encodeParam(ontSerial)+"&date_bk="+encodeParam(input);
		TaskWSgetdata();
		
		try
		{
			JSONObject jObjError = jObj.getJSONObject("Error");	
		    Gson gson = new Gson();
		    mErrorInfo = gson.fromJson(jObjError.toString(), ErrorInfo.class);
		    
			Toast.makeText(Resetport.this, "Khôi phục Buckup: "+mErrorInfo.ErrorMessage, Toast.LENGTH_LONG).show();
		}
		catch (JSONException e)
		{
			Toast.makeText(Resetport.this, "Khôi phục Buckup: "+e.toString(), Toast.LENGTH_LONG).show();
		}	catch (Exception e)
		{
			Toast.makeText(Resetport.this, "Khôi phục Buckup: "+e.toString(), Toast.LENGTH_LONG).show();
		} 
     
     }    
     
	/**
	 * Replaces the whole screen with gnms_output, so the earlier views, including the list, are
	 * dropped. It reassigns tbl_gnmsoutput, so rows must be drawn after this call. The back button
	 * re-inflates the menu and has to call create_list again to wire the new list.
	 */
	public void change_outputview()
	{
		setContentView(R.layout.gnms_output);
		tbl_gnmsoutput=(TableLayout) findViewById(R.id.tbl_gnmsoutput);	
		//***Button back		
	    btnCancel=(ImageButton)findViewById(R.id.btnCancel);					
	    btnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    	setContentView(R.layout.activity_resetport);
			    	listView = (ListView) findViewById(R.id.listView);
			    	create_list();
			}
			
		});		
	}	
	
	/**
	 * Adds one row for one key of a generic Wi-Fi entry. A "type" key gives a green header row
	 * with the type value and an Edit button; any other key gives a plain key/value row. id
	 * becomes the Edit button's view id.
	 */
	public void DrawWifiInfo (TableLayout t,final String str_col0, final String str_col1, final int id, final GnmsWifiInfo gnmswifiinfo)
	{
		try{    		
			TableRow row = new TableRow(this);
			TextView Col_0 = new TextView(this);
			TextView Col_1 = new TextView(this);
			
			Button button = new Button(this);
			button.setText("Edit");
			button.setId(id);
			button.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View view) {    	
			    	// Opens the Wi-Fi settings screen for this entry. The fields are prefilled,
			    	// each spinner writes its choice back into gnmswifiinfo, and Save copies the
			    	// SSID and password in, sends the object, and returns to the menu.
			    	strBackupName=gnmswifiinfo.type;
			    	
			    	tbl_gnmsoutput.setVisibility(View.INVISIBLE);
			    	setContentView(R.layout.gnms_wifi_setting);
			    	
			    	TextView txtLable=(TextView) findViewById(R.id.txtLable);
			    	txtLable.setText("Cấu hình "+gnmswifiinfo.type);
			    	txtLable.setTextSize(18);
			    	txtLable.setTextColor(Color.BLUE);
			    	
			    	final EditText edSsid=(EditText) findViewById(R.id.edSSsid);
			    	final EditText edPass=(EditText) findViewById(R.id.edPass);
			    	edSsid.setText(gnmswifiinfo.ssid.toString());
			    	edPass.setText(gnmswifiinfo.password.toString());
			    	edPass.forceLayout();
			    	final Button btnGnmsSetWifi=(Button) findViewById(R.id.btnSetwifi);
			    	final Button btnWifiCancel=(Button) findViewById(R.id.btnWifiCancel);
			    	
			    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		    		// Tapping the layout background hides the soft keyboard.
		    		linearLayout.setOnClickListener(new OnClickListener(){
		    			@Override
		    			public void onClick(View v) {
							InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    			}
		    			
		    		});	
		    		
		    		btnWifiCancel.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							setContentView(R.layout.activity_resetport);
							listView = (ListView) findViewById(R.id.listView);
							create_list();
						}						
					});	
		    		
		    		// The spinners have already written enable, authMode and encrypt into
		    		// gnmswifiinfo, so only SSID and password are copied here before sending.
		    		btnGnmsSetWifi.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							gnmswifiinfo.password=edPass.getText().toString();
							gnmswifiinfo.ssid=edSsid.getText().toString();
			    	    	GnmsSetWifiInfo(gnmswifiinfo);
			    	    	setContentView(R.layout.activity_resetport);
			    	    	listView = (ListView) findViewById(R.id.listView);
			    	    	create_list();
						}
						
					});				
		    		
			    	
			    	Spinner spnEnable = (Spinner) findViewById(R.id.spnEnable);
			    	ArrayAdapter<CharSequence> adapterEnalbeWifi = ArrayAdapter.createFromResource(Resetport.this,
			    		        R.array.EnableWifi, android.R.layout.simple_spinner_item);
			    	adapterEnalbeWifi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	// Apply the adapter to the spinner
			    	spnEnable.setAdapter(adapterEnalbeWifi);
			    	// The spinner starts on the entry's current enable value, looked up by its
			    	// text in the EnableWifi array.
			    	spnEnable.setSelection(adapterEnalbeWifi.getPosition(gnmswifiinfo.enable));
			    	spnEnable.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mEnable = (String) parent.getItemAtPosition(position);
			    			  gnmswifiinfo.enable=mEnable;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});
			    	
			    	// The key and value arrays run in parallel: the spinner shows authModeValue
			    	// labels but stores the authModeKey at the same index, e.g. choosing position
			    	// 2 stores authModeKey[2].
			    	final String[] authModeKey = getResources().getStringArray(R.array.authModeWifi_key);
			    	final String[] authModeValue = getResources().getStringArray(R.array.authModeWifi_value);
			    	Spinner spnAuthMode = (Spinner) findViewById(R.id.spnauthMode);
			    	ArrayAdapter<String> adapterAuthModeWifiX = new ArrayAdapter<String>(Resetport.this, android.R.layout.simple_spinner_item);
			    	adapterAuthModeWifiX.addAll(authModeValue);
			    	spnAuthMode.setAdapter(adapterAuthModeWifiX);
			        // Maps the entry's stored key back to its display position so the spinner
			        // opens on the current mode.
			        int index = Arrays.asList(authModeKey).indexOf(gnmswifiinfo.authMode);
			    	spnAuthMode.setSelection(index);
			    	spnAuthMode.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mModeName = authModeKey[position];
			    			  gnmswifiinfo.authMode=mModeName;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});		    	
	    		
			    	Spinner spnEncrypt = (Spinner) findViewById(R.id.spnencrypt);
			    	ArrayAdapter<CharSequence> adapterEncryptWifi = ArrayAdapter.createFromResource(Resetport.this,
			    		        R.array.encryptWifi, android.R.layout.simple_spinner_item);
			    	adapterEncryptWifi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	// Apply the adapter to the spinner
			    	spnEncrypt.setAdapter(adapterEncryptWifi);
			    	spnEncrypt.setSelection(adapterEncryptWifi.getPosition(gnmswifiinfo.encrypt));
			    	spnEncrypt.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mEncrypt = (String) parent.getItemAtPosition(position);
			    			  gnmswifiinfo.encrypt=mEncrypt;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});		    	
			    			    	
			    }
			});
			
			// width/2 is integer division, so 1080 gives 540 and a first column of 500 pixels.
			Col_0.setWidth(Math.round(width/2)-40);
        	if (width>=640) 
        	{
        		Col_0.setTextSize(15);
        		Col_1.setTextSize(15);
        	}
        	else 
        	{
        		Col_0.setTextSize(13);
        		Col_1.setTextSize(13);
        	}	
        	
        	// The header row shows the type value itself in the first column and puts the Edit
        	// button where the value column would be.
        	if (str_col0.equals("type"))
        	{
        		row.setBackgroundColor(Color.GREEN);
            	row.setPadding(4,4,4,4);
	        	Col_0.setTextColor(Color.BLACK);
	        	Col_1.setTextColor(Color.BLACK);
	        	
        		Col_0.setTextSize(18);
        		Col_1.setTextSize(18);
        		Col_0.setText(str_col1);
        		Col_1.setText("");
        		
        		row.addView(Col_0);
        		row.addView(button);
        	}    
			else
			{
            	row.setPadding(4,1,4,1);
            	row.setBackgroundColor(Color.WHITE);
            	Col_0.setTextColor(Color.BLACK);
            	Col_1.setTextColor(Color.BLACK);

            	Col_0.setText(str_col0);
            	Col_1.setText(str_col1);

            	row.addView(Col_0);
            	row.addView(Col_1);
        	}
            t.addView(row);        	
    	} catch(Exception e){ 
    		e.printStackTrace(); 
    	}
	}
	
	/**
	 * Same as DrawWifiInfo for GW040H entries, except that the button id is the entry's own index,
	 * the auth and encrypt spinners use the GW040H arrays, and Save calls GnmsSetWifiInfo_GW040H.
	 */
	public void DrawWifiInfo_GW040H (TableLayout t,final String str_col0, final String str_col1, final GnmsWifiInfo_GW040H gnmswifiinfo)
	{
		try{    		
			TableRow row = new TableRow(this);
			TextView Col_0 = new TextView(this);
			TextView Col_1 = new TextView(this);
			
			Button button = new Button(this);
			button.setText("Edit");
			button.setId(gnmswifiinfo.index);
			button.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View view) {    	
			    	strBackupName=gnmswifiinfo.type;
			    	
			    	tbl_gnmsoutput.setVisibility(View.INVISIBLE);
			    	setContentView(R.layout.gnms_wifi_setting);
			    	
			    	TextView txtLable=(TextView) findViewById(R.id.txtLable);
			    	txtLable.setText("Cấu hình "+gnmswifiinfo.type);
			    	txtLable.setTextSize(18);
			    	txtLable.setTextColor(Color.BLUE);
			    	
			    	final EditText edSsid=(EditText) findViewById(R.id.edSSsid);
			    	final EditText edPass=(EditText) findViewById(R.id.edPass);
			    	edSsid.setText(gnmswifiinfo.ssid.toString());
			    	edPass.setText(gnmswifiinfo.password.toString());
			    	edPass.forceLayout();
			    	final Button btnGnmsSetWifi=(Button) findViewById(R.id.btnSetwifi);
			    	final Button btnWifiCancel=(Button) findViewById(R.id.btnWifiCancel);
			    	
			    	LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		    		linearLayout.setOnClickListener(new OnClickListener(){
		    			@Override
		    			public void onClick(View v) {
							InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    			}
		    			
		    		});	
		    		
		    		btnWifiCancel.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							InputMethodManager imm =  (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
							setContentView(R.layout.activity_resetport);
							listView = (ListView) findViewById(R.id.listView);
							create_list();
						}						
					});	
		    		
		    		btnGnmsSetWifi.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							gnmswifiinfo.password=edPass.getText().toString();
							gnmswifiinfo.ssid=edSsid.getText().toString();
			    	    	GnmsSetWifiInfo_GW040H(gnmswifiinfo);
			    	    	setContentView(R.layout.activity_resetport);
			    	    	listView = (ListView) findViewById(R.id.listView);
			    	    	create_list();
						}
						
					});				
		    		
			    	
			    	Spinner spnEnable = (Spinner) findViewById(R.id.spnEnable);
			    	ArrayAdapter<CharSequence> adapterEnalbeWifi = ArrayAdapter.createFromResource(Resetport.this,
			    		        R.array.EnableWifi, android.R.layout.simple_spinner_item);
			    	adapterEnalbeWifi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	// Apply the adapter to the spinner
			    	spnEnable.setAdapter(adapterEnalbeWifi);
			    	spnEnable.setSelection(adapterEnalbeWifi.getPosition(gnmswifiinfo.enable));
			    	spnEnable.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mEnable = (String) parent.getItemAtPosition(position);
			    			  gnmswifiinfo.enable=mEnable;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});
			    	
			    	// Parallel key/value arrays as in DrawWifiInfo, taken from the GW040H
			    	// resources.
			    	final String[] authModeKey = getResources().getStringArray(R.array.authModeWifi_GW040H_key);
			    	final String[] authModeValue = getResources().getStringArray(R.array.authModeWifi_GW040H_value);
			    	Spinner spnAuthMode = (Spinner) findViewById(R.id.spnauthMode);
			    	ArrayAdapter<String> adapterAuthModeWifiX = new ArrayAdapter<String>(Resetport.this, android.R.layout.simple_spinner_item);
			    	adapterAuthModeWifiX.addAll(authModeValue);
			    	spnAuthMode.setAdapter(adapterAuthModeWifiX);
			        int index = Arrays.asList(authModeKey).indexOf(gnmswifiinfo.authMode);
			    	spnAuthMode.setSelection(index);
			    	spnAuthMode.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mModeName = authModeKey[position];
			    			  gnmswifiinfo.authMode=mModeName;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});		    	
	    		
			    	Spinner spnEncrypt = (Spinner) findViewById(R.id.spnencrypt);
			    	ArrayAdapter<CharSequence> adapterEncryptWifi = ArrayAdapter.createFromResource(Resetport.this,
			    		        R.array.encryptWifi_GW040H, android.R.layout.simple_spinner_item);
			    	adapterEncryptWifi.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			    	// Apply the adapter to the spinner
			    	spnEncrypt.setAdapter(adapterEncryptWifi);
			    	spnEncrypt.setSelection(adapterEncryptWifi.getPosition(gnmswifiinfo.encrypt));
			    	spnEncrypt.setOnItemSelectedListener(new OnItemSelectedListener() {
			    		  @Override
			    		  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    			  String mEncrypt = (String) parent.getItemAtPosition(position);
			    			  gnmswifiinfo.encrypt=mEncrypt;
			    		  }
			    		  @Override
			    		  public void onNothingSelected(AdapterView<?> parentView) {
			    		  }

			    		});		    	
			    			    	
			    }
			});
			
			Col_0.setWidth(Math.round(width/2)-40);
        	if (width>=640) 
        	{
        		Col_0.setTextSize(15);
        		Col_1.setTextSize(15);
        	}
        	else 
        	{
        		Col_0.setTextSize(13);
        		Col_1.setTextSize(13);
        	}	
        	
        	if (str_col0.equals("type"))
        	{
        		row.setBackgroundColor(Color.GREEN);
            	row.setPadding(4,4,4,4);
	        	Col_0.setTextColor(Color.BLACK);
	        	Col_1.setTextColor(Color.BLACK);
	        	
        		Col_0.setTextSize(18);
        		Col_1.setTextSize(18);
        		Col_0.setText(str_col1);
        		Col_1.setText("");
        		
        		row.addView(Col_0);
        		row.addView(button);
        	}    
			else
			{
            	row.setPadding(4,1,4,1);
            	row.setBackgroundColor(Color.WHITE);
            	Col_0.setTextColor(Color.BLACK);
            	Col_1.setTextColor(Color.BLACK);

            	Col_0.setText(str_col0);
            	Col_1.setText(str_col1);

            	row.addView(Col_0);
            	row.addView(Col_1);
        	}
            t.addView(row);        	
    	} catch(Exception e){ 
    		e.printStackTrace(); 
    	}
	}	
	
	
	
	/**
	 * Adds one key/value row to t. rowtitle 1 gives a green header row, and any other value gives
	 * a white bordered row. Column widths follow the screen: width 1080 gives cwidth 540, so the
	 * first column is 490 and the second 1130 pixels.
	 */
	public void Draw2Column (TableLayout t,String str_col0, String str_col1, int rowtitle)
	{
		try{
			TableRow row = new TableRow(this);
		    TextView Col_0 = new TextView(this);
		    TextView Col_1 = new TextView(this);
			
			
			int cwidth=Math.round(width/2);
			Col_0.setWidth(cwidth-50);
			Col_1.setWidth(cwidth*2+50);
			
        	if (rowtitle==1) 
        	{
        		row.setBackgroundColor(Color.GREEN);
            	row.setPadding(4,4,4,4);
	        	Col_0.setTextColor(Color.BLACK);
	        	Col_1.setTextColor(Color.BLACK);
        	} else {
            	row.setPadding(4,1,4,1);
            	row.setBackgroundColor(Color.WHITE);
            	Col_0.setBackgroundResource(R.drawable.row_border_left);
            	Col_1.setBackgroundResource(R.drawable.row_border_centre);
            	
            	Col_0.setTextColor(Color.BLACK);
            	Col_1.setTextColor(Color.BLACK);            	
        		
        	}
        	
        	if (width>=640) 
        	{
        		Col_0.setTextSize(15);
        		Col_1.setTextSize(15);
        	}
        	else 
        	{
        		Col_0.setTextSize(13);
        		Col_1.setTextSize(13);        		
        	}	
        	

        	
        	Col_0.setText(str_col0);
        	Col_1.setText(str_col1);

        	row.addView(Col_0);
        	row.addView(Col_1);

            
            t.addView(row);        	
		} catch(Exception e){ 
			// A failure only prints the stack trace, so that row is skipped and the caller's loop
			// goes on.
			e.printStackTrace(); 
		}
	}

	/**
	 * Adds one backup row showing the formatted date, the software version and a button labelled
	 * with strButton. The click handler reads strButton again when clicked, so it deletes or
	 * restores backupDate depending on the value at that time, then returns to the menu.
	 */
	public void Draw3Column (TableLayout t,final String backupDate, final String softwareVersion, int id, final String shownDate)
	{
		try{
			TableRow row = new TableRow(this);
			TextView Col_0 = new TextView(this);
			TextView Col_1 = new TextView(this);
			TextView Col_2 = new TextView(this);
			Button button = new Button(this);
			
			// Three equal shares of the screen, e.g. width 1080 gives 360 pixels each for the text
			// columns and the button.
			int cwidth=Math.round(width/3);
			Col_0.setWidth(cwidth);
			Col_1.setWidth(cwidth);
			Col_2.setWidth(cwidth);
			button.setText(strButton);
			button.setWidth(cwidth);

			button.setId(id);
			button.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View view) {    	
			    	strBackupName=backupDate;
			    	
			    	if (strButton.equals("Delete")) 
			    	{
			    		GnmsDeleteBackup(strBackupName);
			    		setContentView(R.layout.activity_resetport);
			    		listView = (ListView) findViewById(R.id.listView);
			    		create_list();
			    	}
			    	else 
			    	{
			    		GnmsRestoreBackup(strBackupName);
			    		setContentView(R.layout.activity_resetport);
			    		listView = (ListView) findViewById(R.id.listView);
			    		create_list();
			    	}
			   	 
			    }
			});        	
        	row.setPadding(1,1,1,1);
        	row.setBackgroundColor(Color.WHITE);
        	Col_0.setBackgroundResource(R.drawable.row_border_left);
        	Col_2.setBackgroundResource(R.drawable.row_border_right);
        	Col_1.setBackgroundResource(R.drawable.row_border_centre);
        	
        	Col_0.setTextColor(Color.BLACK);
        	Col_1.setTextColor(Color.BLACK);
        	Col_2.setTextColor(Color.BLACK);
        	
        	if (width>=640) 
        	{
        		Col_0.setTextSize(15);
        		Col_1.setTextSize(15);
        		Col_2.setTextSize(15);
        	}
        	else 
        	{
        		Col_0.setTextSize(13);
        		Col_1.setTextSize(13);        		
        		Col_2.setTextSize(13);       
        	}	
        	
        	Col_0.setText(shownDate);
        	Col_1.setText(softwareVersion);
        	row.addView(Col_0);
        	row.addView(Col_1);
        	row.addView(button);

            t.addView(row);        
		} catch(Exception e){ 
			e.printStackTrace(); 
		}
	}					
	
   	/**
   	 * True only when the mobile or the Wi-Fi network reports CONNECTED; other network types are
   	 * not checked.
   	 */
   	public boolean isNetworkAvaliable( )

   	
	{   	
        ConnectivityManager conMgr =  (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);

	}   	

    
    /**
     * Runs one request for StrUrl. With a network it hides the keyboard, starts AsyncCallWS and
     * waits through get() until the background work ends, so jObj is final when this returns.
     * Without a network it only shows a toast and leaves jObj null.
     */
    public void TaskWSgetdata(){
    	jObj = null; // ---khong de lai ket qua cua lan goi truoc
    	if (isNetworkAvaliable())
    	{
    		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    		if (getCurrentFocus() != null)
    			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
    		
    		// get() blocks the calling thread until doInBackground returns; an interruption or
    		// execution failure is turned into the data-error toast.
    		try
    		{
    			(new AsyncCallWS()).execute().get();
    		}
    		catch (Exception ex)
    		{
    			Toast.makeText(this, "Lỗi lấy dữ liệu!", Toast.LENGTH_LONG).show();
    		}

    	}
    	else
    	{
    		Toast.makeText(this, "Lỗi kết nối mạng!", Toast.LENGTH_LONG).show();
    	}
    }

    /**
     * Fetches StrUrl, strips the XML wrapper around the JSON text and parses the rest into jObj.
     * Example: a reply of the XML declaration, the opening string element, {"Error":{...}} and the
     * closing string element leaves {"Error":{...}}.
     */
    private class AsyncCallWS extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
        	HttpURLConnection urlConnection = null;
				  	StringBuilder result = new StringBuilder();
				  	try {
					    // StrUrl is read here, on the background thread, so it must not change
					    // until TaskWSgetdata returns.
					    URL url = AlinetestAplication.serviceUrl(StrUrl);
					    urlConnection = (HttpURLConnection) url.openConnection();
					    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
					    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					    String line;
					    // readLine drops line breaks, so the lines are joined with no separator;
					    // JSON stays valid because breaks between tokens are not needed.
					    while ((line = reader.readLine()) != null) {
					      result.append(line);
					    }
					    String strResponse = result.toString();
					    // Only this exact declaration and wrapper text is removed; a reply wrapped
					    // any other way stays XML and fails to parse below.
					    strResponse=strResponse.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
					    strResponse=strResponse.replace("<string xmlns=\"http://telco-service.example/\">", "");
					    strResponse=strResponse.replace("</string>", "");
					    
					    // A parse failure lands in the catch, only prints the trace, and leaves
					    // jObj null for the caller.
					    jObj = new JSONObject(strResponse); 
					    
					    
					 } catch(Exception e) {
					    e.printStackTrace(); }
		            finally {
		            	urlConnection.disconnect(); 
		            }
				  
			return null;
        }

        /**
         * These hooks do nothing; the caller waits with get() instead of using onPostExecute.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }    	    
    
	/**
	 * Treats the value as milliseconds since the epoch and formats it as "dd/MM/yyyy HH:mm" in the
	 * device's default time zone. date.getTime() passes the long back, which DateFormat.format
	 * accepts as a Number of milliseconds.
	 */
	public String convertTimestamptoDate( long milisecond )
	{
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(milisecond);
        Date date = cal.getTime();
        
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        
        return formatter.format(date.getTime());
	}           	
}
