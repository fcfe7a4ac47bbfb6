/*
 * Failure callbacks shared by the news listeners: parse failure, no network, a server-reported
 * error and a transport error.
 */
package com.caldara.mall._news.kutils;

public  interface BaseJosnInterface {

     void jsonAnalysisFailed();
     void noNetwork();
     void getInfoFailed();
     void getInfoError();

}
