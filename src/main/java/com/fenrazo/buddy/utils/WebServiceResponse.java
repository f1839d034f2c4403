/*
 * Declares a public class with no fields or methods.
 */
package com.fenrazo.buddy.utils;

public class WebServiceResponse {
}
