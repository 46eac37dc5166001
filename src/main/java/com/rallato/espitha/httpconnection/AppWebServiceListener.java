/*
 * Callback that receives a request's result string, or null after a failure.
 */
package com.rallato.espitha.httpconnection;

public interface AppWebServiceListener
{
    public void getResponse(String result);
}
