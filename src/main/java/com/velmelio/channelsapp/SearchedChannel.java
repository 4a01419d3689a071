/*
 * Shows the first channel in MyGlobals.selected_channel and plays it when its image is tapped.
 * Each tap starts an interstitial ad and reads the saved player choice. For a channel of type "1"
 * or "2", the tap copies the matching credential set and token URL into static fields;
 * PaidChannelsSetting then fetches a token on a background thread and appends it to the channel
 * URL. Any other type plays the URL as stored. Playback goes to the remembered player when the
 * "always" preference is set, and otherwise to the choosePlayer dialog, whose checkbox can save a
 * choice for later taps.
 */
package com.velmelio.channelsapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SearchedChannel extends AppCompatActivity {
    ImageView channelImage;
    TextView channelNameView ; // only receive text here
    SharedPreferences selectPrefs,playerPrefs;
    /**
     * Copied from selectPrefs on every tap, and read again by handleResult once the token arrives.
     */
    public boolean  isMxPlayer, isVlc, isAndroid, isAlways;
    /**
     * Static so the static MakeHttpReqforData can read them; the tap handler sets them before
     * execute, and AsyncTask makes those writes visible to doInBackground.
     */
    private static  String tokenurl,username,password,channelName;
    /**
     * Set by choosePlayer after create; the player icons dismiss the dialog through it.
     */
    AlertDialog playerDialog =null;
    /**
     * Base URL of a paid channel; handleResult appends the fetched token to it.
     */
    String channelUrl;
    AdMananger adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.searched_channel);

        channelImage = findViewById(R.id.channel_image);
        channelNameView = findViewById(R.id.channel_name);

        selectPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);


        // MyGlobals.selected_channel must hold at least one channel before this activity starts;
        // only element 0 is shown and played.
        channelNameView.setText(MyGlobals.selected_channel.get(0).name);
        Glide.with(getApplicationContext()).load(MyGlobals.selected_channel.get(0).imgurl).into(channelImage);



        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// shows ad to user for every clicks
                // One manager for the screen: each displayFBWallAd releases the ad of the tap before.
                if (adManager == null) {
                    adManager = new AdMananger(SearchedChannel.this);
                }
                adManager.displayFBWallAd();

                // Read on every tap, so a player saved from choosePlayer takes effect on the next
                // tap.
                isMxPlayer = selectPrefs.getBoolean("mx", false);
                isVlc = selectPrefs.getBoolean("vlc", false);
                isAndroid = selectPrefs.getBoolean("android", false);
                isAlways = selectPrefs.getBoolean("always", false);

            // Type "1" uses the first credential set and "2" the second, and both go through a
            // token request; any other type plays its stored URL without one.
            if(MyGlobals.selected_channel.get(0).type.equalsIgnoreCase("1"))
                {
                    //first source
                    channelUrl= MyGlobals.selected_channel.get(0).url;

                    username=MyGlobals.username;
                    password=MyGlobals.password;
                    tokenurl= MyGlobals.tokenurl;
                    channelName= MyGlobals.selected_channel.get(0).name;

                    // execute returns at once; playback continues in handleResult on the UI thread
                    // after the request finishes.
                    new PaidChannelsSetting().execute(new String[]{""});

                }
                 else if(MyGlobals.selected_channel.get(0).type.equalsIgnoreCase("2"))
                {
                    channelUrl= MyGlobals.selected_channel.get(0).url;

                    //second source
                    username=MyGlobals.username2;
                    password=MyGlobals.password2;
                    tokenurl= MyGlobals.tokenurl2;
                    channelName= MyGlobals.selected_channel.get(0).name;

                        new PaidChannelsSetting().execute(new String[]{""});

                }
                else { // free

                        channelName= MyGlobals.selected_channel.get(0).name;

                        // With a remembered choice, the flags are checked in the order mx,
                        // android, vlc; choosePlayer saves exactly one of them as true.
                        if (isAlways) {
                            if (isMxPlayer) {

                                PlaywithMXPlayer(MyGlobals.selected_channel.get(0).url);

                            }
                            else if (isAndroid) {


                                PlaywithAndroidPlayer(MyGlobals.selected_channel.get(0).url);

                            }
                            else if (isVlc) {


                                VLCPlayer(MyGlobals.selected_channel.get(0).url,channelName);

                            }

                        } else {
                            choosePlayer(MyGlobals.selected_channel.get(0).url);

                        }


                }




            }
        });



    }

    public void  PlaywithAndroidPlayer(String url)
    {
        Uri myUri = Uri.parse(url);
        Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setDataAndType(myUri, "video/*");
startActivity(myIntent);
    }

    @Override
    protected void onDestroy() {
        if (adManager != null) {
            // adManager is created on the first tap, so it is null if the image was never tapped.
            adManager.callOnActivityDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity again and finishes this screen instead of returning through the
        // back stack.
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }

    /**
     * Sends the URL, typed as an HLS playlist, to one player package; if that package has no
     * matching activity, the same intent is retried with a second package, and setPackage replaces
     * the first.
     */
    public void PlaywithMXPlayer(String url) {
        Intent mxVideoPlayer = new Intent(Intent.ACTION_VIEW);
            try {
                Uri vidUri = Uri.parse(url);
                mxVideoPlayer.setDataAndType(vidUri, "application/x-mpegURL");
                mxVideoPlayer.setPackage("com.mxtech.videoplayer.ad");
                startActivity(mxVideoPlayer);
            } catch (ActivityNotFoundException e) {
                try {
                    Uri vidUri = Uri.parse(url);
                    mxVideoPlayer.setDataAndType(vidUri, "application/x-mpegURL");
                    mxVideoPlayer.setPackage("com.mxtech.videoplayer.pro");
                    startActivity(mxVideoPlayer);
                } catch (ActivityNotFoundException e1) {

                }
            }

    }
    /**
     * Raw AsyncTask: parameters and result are Object, so both sides cast.
     */
    public class PaidChannelsSetting extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The String[] handed to execute arrives as objects itself, so the cast to String[]
            // holds and element 0 is read.
            return MakeHttpReqforData((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the UI thread, so handleResult may show toasts and dialogs and
            // start activities.
            handleResult((String) o);
        }

        protected String MakeHttpReqforData(String... strings) {
            return SearchedChannel.MakeHttpReqforData(strings[0]);
        }

        protected void handleResult(String response) {

            super.onPostExecute(response);
            // response is null when the token request failed; there is then no link to play.
            if (response == null) {
                Toast.makeText(SearchedChannel.this, "Channel could not be loaded, try again", Toast.LENGTH_SHORT).show();
                return;
            }

            // The token body is appended as is: a channelUrl ending in "?t=" with body "abc" gives
            // a link ending in "?t=abc".
            String finalChannelLink =channelUrl+response; //create paid channels

            // Same player choice as for a free channel, applied to the tokened link.
            if (isAlways) {
                if (isMxPlayer) {

                    PlaywithMXPlayer(finalChannelLink);

                }
                else if (isAndroid) {


                    PlaywithAndroidPlayer(finalChannelLink);

                }
                else if (isVlc) {


                    VLCPlayer(finalChannelLink,channelName);

                }

            } else {
                choosePlayer(finalChannelLink);

            }

        }

    }
    /**
     * Requests the token URL with HTTP Basic authentication built from the static username and
     * password. Returns the response body, or null on any exception.
     */
    public static String MakeHttpReqforData(String url) {

        StringBuilder builder = null;
        // For username "a" and password "b", the header becomes "Basic YTpi", the Base64 of "a:b";
        // NO_WRAP keeps line breaks out of the header value.
        String credentials = username + ":" + password;
        byte[] data = credentials.getBytes();
        //token forming
        String token = "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
        BufferedReader reader = null;
        try {
            // connecting
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(tokenurl).openConnection();
            //adding token
            urlConnection.addRequestProperty("Authorization", token);

            builder = new StringBuilder();
            // getInputStream sends the request; a status of 400 or above throws, and the catch
            // turns that into null.
            reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line = "";
            // readLine drops line endings, so body lines "ab" and "cd" join to "abcd".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }


        } catch (Exception ex) {
            // Any failure, such as a bad URL or no network, yields null, which handleResult
            // reports with a toast.
            ex.printStackTrace();
            return null;

        } finally {
            // reader is still null if the failure came before the stream was opened.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only reached after the try block completed, so builder is set.
        return builder.toString();
    }
    /**
     * Targets the player's video activity by explicit component and passes the channel name as the
     * title extra; normalizing lowercases the URI scheme and the MIME type. If that activity is
     * not installed, the install dialog opens instead.
     */
    public void VLCPlayer(String url, String channelName) {
        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);

        try {

            Uri uri = Uri.parse(url);
            vlcIntent.setPackage("org.videolan.vlc");
            vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");
            vlcIntent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            vlcIntent.putExtra("title", channelName);
            this.startActivity(vlcIntent);
        } catch (ActivityNotFoundException e) {
            showVLCPlayerNotFoundDialog();
        }
    }

    /**
     * Not cancelable, so only its two buttons close it.
     */
    public void showVLCPlayerNotFoundDialog() {
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(this);
        alert_dialog.setTitle("VLC Player not installed");
        alert_dialog.setMessage("please install VLC Player");
        alert_dialog.setPositiveButton("Install VLC player", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Opens the store app's page for the player; if no app handles the market
                    // scheme, the same page opens on the web.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=org.videolan.vlc")));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=org.videolan.vlc&hl=en")));
                }
            }
        });
        alert_dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alert_dialog.setCancelable(false);
        AlertDialog alert = alert_dialog.create();
        alert.show();
    }

    /**
     * Shows a dialog with three player icons and an always-use checkbox; tapping an icon plays url
     * with that player and dismisses the dialog.
     */
    public void choosePlayer(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogbackground);
        builder.setTitle("Choose Player");
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.playerselection, null);
        builder.setNegativeButton("Cancel", null);
        final ImageView mxplayer, androidplayer, vlcplayer;
        final CheckBox checkbox;
        mxplayer = dialogView.findViewById(R.id.mxplayer);
        checkbox = dialogView.findViewById(R.id.mycheck);
        androidplayer = dialogView.findViewById(R.id.androidplayer);
        vlcplayer = dialogView.findViewById(R.id.vlcplayer);
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mxplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked box saves always and this player's flag as true, and the other two
                // flags as false, so the next tap skips the dialog. apply updates the in-memory
                // values at once, so that next read already sees them.
                if (checkbox.isChecked()) {
                    playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();
                }
                PlaywithMXPlayer(url);
                // playerDialog was assigned before show, so it is set by the time an icon is
                // tapped.
                playerDialog.dismiss();

            }
        });
        androidplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same save as the first icon, with only the android flag true.
                if (checkbox.isChecked()) {
                    playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();
                }

                PlaywithAndroidPlayer(url);
                playerDialog.dismiss();

            }
        });
        vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same save, with only the vlc flag true.
                if (checkbox.isChecked()) {
                    playerPrefs = getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();
                }

                VLCPlayer(url,channelName);
                playerDialog.dismiss();

            }
        });


        builder.setView(dialogView);
        playerDialog = builder.create();
        playerDialog.show();
    }
}
