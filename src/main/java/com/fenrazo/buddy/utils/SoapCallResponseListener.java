/*
 * Callback pair: one method gets a parsed SOAP response, the other an error string.
 */
package com.fenrazo.buddy.utils;

import org.ksoap2.serialization.SoapObject;

public interface SoapCallResponseListener {

    void soapCallResponse(SoapObject response);
    void soapCallError(String error);

}
