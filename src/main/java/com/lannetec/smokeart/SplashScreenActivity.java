/*
 * Shows a splash screen that loads a catalogue of promoted apps, stores the raw text through
 * AdsStore, and flattens it into AdsData's parallel lists before opening StartActivity for a
 * result. The catalogue is either posted for by package id from a remote endpoint or read from one
 * of five bundled JSON assets. onCreate picks the path. With an active network it sends a POST,
 * and each response or error branch ends in proceed(). Without one it loads an asset at once and
 * calls proceed() after 3 seconds unless back is pressed first. StartActivity's result decides
 * whether to finish, open the store listing, or move on to Intro.
 */
package com.lannetec.smokeart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.support.exitpage.StartActivity;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdsData;
import unnamed.AdsStore;
import unnamed.ExtraKit;
import unnamed.KitLoader;
import unnamed.MainKit;

public class SplashScreenActivity extends Activity {

    /**
     * Set to this activity in onCreate, so it is null until the first onCreate has run.
     */
    public static Context appContext;

    /**
     * Only created in the offline branch of onCreate, where they hold the delayed proceed() call
     * that onBackPressed can cancel.
     */
    Handler delayHandler; Runnable delayRunnable;
    boolean backPressed;

    AdsStore adsStore;
    public boolean active = true;

    /**
     * Writes one string into the preferences file named by AdsData.prefsName; apply() saves
     * asynchronously, so the call returns before the write reaches disk.
     */
    public void putPref(String key, String value) {

        SharedPreferences settings = getSharedPreferences(AdsData.prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();


    }

    
    /**
     * Rebuilds the five AdsData lists from adsJson, keeping them parallel so index i in each
     * describes the same app. The expected shape is a top-level object whose values after the
     * first are objects of named arrays, each array holding ad objects. For
     * {"a":1,"b":{"x":[ad1,ad2]}}, with "a" first in names(), the result has two entries. An empty
     * string leaves every list empty, and a parse error restarts the whole parse on a randomly
     * chosen bundled asset.
     */
    public void parseAds(String adsJson){

        // Fresh lists are made on every call, so earlier entries are dropped even when the new
        // input turns out empty.
        AdsData.packageNames=new ArrayList<>();
        AdsData.appNames=new ArrayList<>();
        AdsData.iconUrls=new ArrayList<>();
        AdsData.appDescriptions=new ArrayList<>();
        AdsData.bannerUrls=new ArrayList<>();
       if(adsJson.length()==0){
            return;
        }
        try {
            JSONObject jsnobject = new JSONObject(adsJson);
            // the first top-level entry is skipped
            for(int i=1;i<jsnobject.length();i++){
                // Each value is re-parsed from its string form, so a value that is not an object
                // throws here and sends control to the catch blocks below.
                JSONObject jsnobject1 = new JSONObject(jsnobject.get(jsnobject.names().getString(i)).toString());
                for (int j = 0; j < jsnobject1.length(); j++) {
                    JSONArray jsonArray2 = jsnobject1.getJSONArray(jsnobject1.names().getString(j));
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        JSONObject json_data = new JSONObject(jsonArray2.get(k).toString());
                        try {
                            // All fields are read first, so an entry that lacks one adds to no list.
                            String pkgName = json_data.get("pkg_name").toString();
                            String appName = json_data.get("app_name").toString();
                            String iconUrl = json_data.get("icon_url").toString();
                            String appDesc = json_data.get("app_desc").toString();
                            String bannerUrl = json_data.get("banner_url").toString();
                            AdsData.packageNames.add(pkgName);
                            AdsData.appNames.add(appName);
                            AdsData.iconUrls.add(iconUrl);
                            AdsData.appDescriptions.add(appDesc);
                            AdsData.bannerUrls.add(bannerUrl);
                        } catch (Exception w) {
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Retries with bundled data; the recursive call resets the lists again before filling
            // them.
            parseAds(loadLocalAds());
        }
        catch (Exception e) {
            e.printStackTrace();
            parseAds(loadLocalAds());
        }

    }

    /**
     * True whenever the system reports any active network, whether or not that network actually
     * reaches the server.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;

    }

    /**
     * Picks one of the five bundled files at random and returns its whole text, or null if the
     * asset cannot be opened or read.
     */
    public String loadLocalAds() {
        float min = 0;
        float max = 5;
        String ads[] = { "json1.json", "json2.json" ,"json3.json","json4.json","json5.json"};
        String json_ads = "";

        Random rand = new Random();

        // r lies in [0, 5) because nextFloat() is in [0, 1), and the cast below truncates: 0.73
        // gives 3.65, index 3, json4.json, so every index 0 to 4 can be chosen.
        float r = rand.nextFloat() * (max - min) + min;

        try {
            InputStream is = getAssets().open("serverAds/" + ads[(int) r]);
            // The buffer is sized from available() and filled by a single read() call, and the
            // bytes are then decoded as one UTF-8 string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            json_ads = new String(buffer, "UTF-8");

        } catch (IOException e) {
            e.printStackTrace();
            json_ads = null;
        }

        return json_ads;
    }

    /**
     * Cancels the pending proceed() of the offline path, so pressing back during the 3-second wait
     * keeps the splash open. In the online paths the handler was never created, and the try
     * swallows the exception that follows.
     */
    @Override
    public void onBackPressed() {
        try{
            delayHandler.removeCallbacks(delayRunnable);}
        catch (Exception e){
        }
        backPressed=true;
    }

    public void proceed(){
        startExitPage();
    }

    /**
     * Request code 10000 is the one onActivityResult matches; StartActivity's result code then
     * chooses what happens next.
     */
    public void startExitPage(){
        Intent i = new Intent(this, StartActivity.class);
        startActivityForResult(i, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving under any other request code are ignored here.
        if(requestCode == 10000){
            // 29999 only closes the splash.
            if(resultCode == 29999){
                finish();
            }else if(resultCode == 39999){ // Rate application
                Uri uri = null;
                Intent intent;
                // The market: scheme is tried first; if no app handles it, the same listing opens
                // as a web URL instead.
                try{
                    uri = Uri.parse("market://details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch(ActivityNotFoundException anfe){
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }else{ // Simply Open the intro
                // Any other result code, including the one for a cancelled activity, goes on to
                // Intro.
                openIntro();
            }
        }
    }

    /**
     * finish() removes the splash, so pressing back in Intro does not return to it.
     */
    public void openIntro(){
        startActivity(new Intent(SplashScreenActivity.this, Intro.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);


        KitLoader.start(SplashScreenActivity.this, new MainKit(), new ExtraKit());
        appContext=this;
        adsStore=new AdsStore(appContext);
        // The banner and interstitial keys are cleared to empty strings on every launch, while the
        // reward key is refilled from the reword_ads string resource.
        putPref("BannerAds","");
        putPref("IntAds","");

        putPref("RewordAds",""+getString(R.string.reword_ads));

        // The online paths call proceed() as soon as a response or an error comes back, with no
        // fixed delay.
        if (isNetworkAvailable()) {
           // API 28 and up uses Volley, since the Apache HTTP client is no longer on the default
           // classpath from Android 9; older versions use AdsFetchTask.
           if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P) {

               String url ="https://adserver.example/www/serverdata/getadsdatanew2.php";
               StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                       new Response.Listener<String>() {
                           @Override
                           public void onResponse(String response) {

                               Log.d("msg",response);

                               // The response is saved exactly as received before parsing, so a
                               // malformed body is still stored even though parseAds then falls
                               // back to an asset.
                               if (response != null) {
                                   adsStore.save(response);
                                   Log.w("msg",""+response);
                                   parseAds(response);
                                   proceed();
                               } else {
                                   try {
                                       String localAds = loadLocalAds();
                                       adsStore.save(localAds);
                                       parseAds(localAds);
                                   } catch (Exception e) {
                                       Log.i("exc===>" , ""  + e.getMessage());
                                   }
                                   proceed();
                               }
                           }
                       },
                       new Response.ErrorListener() {
                           @Override
                           public void onErrorResponse(VolleyError error) {

                               Log.d("msg",""+error.getLocalizedMessage());
                               // A network or HTTP error saves and parses a random bundled asset
                               // instead. Failures in that fallback are only logged, so proceed()
                               // still runs.
                               try {
                                   String localAds = loadLocalAds();
                                   adsStore.save(localAds);
                                   parseAds(localAds);
                               } catch (Exception e) {
                                   Log.i("exc===>" , ""  + e.getMessage());
                               }
                               proceed();
                           }
                       }
               ) {
                   @Override
                   public Map<String, String> getParams() {

                       // Volley form-encodes this map as the POST body; pkg_id carries this app's
                       // package name.
                       Map<String, String> params = new HashMap<String, String>();
                       params.put("pkg_id", ""+getPackageName());


                       //returning parameter
                       return params;
                   }
               };
               // A new request queue is created on each launch, and Volley delivers to the
               // listeners on the main thread, so proceed() can start an activity from them.
               Volley.newRequestQueue(this).add(stringRequest);

           }else{
               new AdsFetchTask().execute("https://adserver.example/www/serverdata/getadsdatanew2.php");

           }
        } else {

            // With no network the asset path runs synchronously here, and any failure, such as a
            // null text from loadLocalAds, is only logged.
            try {
                String localAds = loadLocalAds();
                adsStore.save(localAds);
                parseAds(localAds);
            } catch (Exception e) {
                Log.i("exc===>" , ""  + e.getMessage());
            }


            delayHandler= new Handler();
            delayRunnable= new Runnable() {
                @Override
                public void run() {
                    proceed();

                }
            };
            // The 3000 ms delay keeps the splash visible even though no network wait happens.
            delayHandler.postDelayed(delayRunnable, 3000);

        }
    }



    /**
     * Fetch path for versions below API 28. doInBackground runs fetchAds off the main thread, and
     * onPostExecute passes the text to handleResult on the main thread, where starting activities
     * is allowed.
     */
    class AdsFetchTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls){
            return fetchAds(urls);
        }

        @Override
        protected void onPostExecute(String result){
            handleResult(result);
        }

        /**
         * Posts pkg_id as a form body to urls[0] and returns the trimmed response text. An
         * IOException, including a timeout, or a response with no entity yields a random bundled
         * asset instead, so null comes back only if that asset read fails too.
         */
        protected String fetchAds(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Prepare a request object
                HttpPost httppost = new HttpPost(urls[0]);

                final HttpParams httpParams = httpclient.getParams();

                // Connecting and reading each wait at most 5 seconds before an IOException sends
                // control to the asset fallback.
                HttpConnectionParams.setSoTimeout(httpParams, 5000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("pkg_id", "" + getPackageName()));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Execute the request
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    String s = EntityUtils.toString(entity).trim();
                    Log.v("msg", "Response: " + s);
                    return s;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return loadLocalAds();
            } catch (IOException e) {
                e.printStackTrace();
                return loadLocalAds();
            } finally {
                // Runs on every exit, including the fallback returns, so the client's connection
                // manager is shut down each time.
                httpclient.getConnectionManager().shutdown();
            }
            return loadLocalAds();
        }

        /**
         * Applies the same save, parse and proceed sequence as the Volley listener to whatever
         * fetchAds returned.
         */
        protected void handleResult(String result){
            super.onPostExecute(result);

            // result is null only when the server request and the first asset read both failed; a
            // second random asset is then tried.
            if (result != null) {
                adsStore.save(result);
                Log.w("msg",""+result);
                parseAds(result);
                proceed();
            } else {
                try {
                    String localAds = loadLocalAds();
                    adsStore.save(localAds);
                    parseAds(localAds);
                } catch (Exception e) {
                    Log.i("exc===>" , ""  + e.getMessage());
                }
                proceed();
            }
        }
    };

}
