/*
 * Callback interface that receives a string together with a SoapObject.
 */
package com.fenrazo.buddy.utils;

import org.ksoap2.serialization.SoapObject;

public interface Soapcallresponseforfollowings {
	 void soapCallResponse(String response,SoapObject soapObject);
}
