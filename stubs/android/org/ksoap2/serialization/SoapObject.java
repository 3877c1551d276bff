// Stand-in for ksoap2-android's SoapObject, which is not on Maven Central: the type alone, as the app calls no member.
package org.ksoap2.serialization;

public class SoapObject {
}
