/*
 * Shows a grid of channels and turns a tap into playback in an external player app. getView fills
 * each cell with a name and an image and wires two gestures. A tap shows ads and re-reads the
 * saved player choice. It then plays the channel URL directly or, for types "1" and "2", first
 * fetches a token on a background task and appends it to the URL. A long press adds the channel to
 * or removes it from a favourites list stored as JSON in "fav_channel", or opens a report form
 * that sends an email. The tap handler, the token task and the player methods pass values through
 * static fields, so those fields must be set before the task runs.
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
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ChannelsAdapter extends BaseAdapter {
    /**
     * Backing list for the grid; adapter positions index straight into it for the count, the items
     * and the cells.
     */
    ArrayList<DataModelChannels> channelList;
    /**
     * Image loaded for any channel whose own image URL is null or empty.
     */
    String defaultImageUrl;
    boolean isReady = false;
    /**
     * Static so the static player and dialog methods can start activities and build dialogs; each
     * new adapter replaces it for every instance.
     */
    static Context appContext;
    /**
     * Mirrors the "selectplayer" preferences. The selection dialogs set exactly one of mx, vlc and
     * android to true, and "always" decides whether that saved player is used without asking.
     */
    public boolean isMxPlayer;
    public boolean isVlc;
    public boolean isAndroid;
    public boolean isAlways;
    SharedPreferences playerPrefs;
    SharedPreferences selectPlayerPrefs;
    /**
     * Base URL of the last tapped paid channel, kept until the token response arrives and is
     * appended to it.
     */
    public String plainUrl = "";
    SharedPreferences favouritePrefs;
    SharedPreferences favouriteLoadPrefs;
    /**
     * Favourites as read back from preferences when one is being removed.
     */
    public ArrayList<DataModelChannels> channels_exist;
    /**
     * Body of the last report, set when Submit is tapped and put into the email.
     */
    String reportText;
    AdMananger adManager;
    /**
     * Static handle to the current selection dialog, so a new dialog can close an open one and the
     * player buttons can close their own.
     */
    static AlertDialog playerDialog;

    /**
     * Reads the player flags once here; the tap handler reads them again, so a choice saved later
     * still takes effect.
     */
    public ChannelsAdapter(Context context, ArrayList<DataModelChannels> channelList, String defUrl) {
        super();
        appContext = context;
        // Built from the main activity's static instance rather than from the passed context.
        adManager=new AdMananger(MainActivity.instance);

        this.channelList = channelList;
        this.defaultImageUrl = defUrl;
        selectPlayerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
        isMxPlayer = selectPlayerPrefs.getBoolean("mx", false);
        isVlc = selectPlayerPrefs.getBoolean("vlc", false);
        isAndroid = selectPlayerPrefs.getBoolean("android", false);
        isAlways = selectPlayerPrefs.getBoolean("always", false);

    }


    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the ID, so an item's ID changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Reuses a recycled cell when the grid passes one and inflates a new one only when none is
        // given.
        if (convertView == null && inflater != null)
            vi = inflater.inflate(R.layout.griditem, null);

        ImageView image = vi.findViewById(R.id.channel_image);
        TextView name = vi.findViewById(R.id.channel_name);

        name.setText(channelList.get(position).name);
        // A null or empty image URL falls back to defaultImageUrl. The placeholder drawable shows
        // while either image loads.
        if (channelList.get(position).imgurl != null && !channelList.get(position).imgurl.equalsIgnoreCase("")) {
            Glide.with(appContext).load(channelList.get(position).imgurl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(image);
        } else {
            Glide.with(appContext).load(defaultImageUrl).apply(new RequestOptions().placeholder(R.drawable.no_image)).into(image);
        }
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ads are requested before any playback step runs on a tap.
                adManager.displayFBWallAd();
                adManager.showAd();

                // Reads the flags again, because a selection dialog may have saved a new choice
                // since the constructor ran.
                isMxPlayer = selectPlayerPrefs.getBoolean("mx", false);
                isVlc = selectPlayerPrefs.getBoolean("vlc", false);
                isAndroid = selectPlayerPrefs.getBoolean("android", false);
                isAlways = selectPlayerPrefs.getBoolean("always", false);
                // With no saved choice the selection dialog opens now. choosePlayerwithUrl closes
                // it later, so only one dialog stays on screen.
                if (!isAlways) {
                    choosePlayer();
                }
                // Types "1" and "2" differ only in which credentials and token URL they copy from
                // MyGlobals. Any other type plays its stored URL unchanged.
                if(channelList.get(position).type.equalsIgnoreCase("1")){

                    // These fields are set before execute because the background request reads
                    // username, password and tokenurl, and applyResult reads plainUrl.
                    plainUrl = channelList.get(position).url;
                    username = MyGlobals.username;
                    password = MyGlobals.password;
                    tokenurl = MyGlobals.tokenurl;
                    channelName = channelList.get(position).name;
                    // Runs the token request off the main thread; playback continues in
                    // applyResult once the response is back.
                    new PaidChannelsSetting().execute(new String[]{""});

                }else if(channelList.get(position).type.equalsIgnoreCase("2")){
                    plainUrl = channelList.get(position).url;
                    username = MyGlobals.username2;
                    password = MyGlobals.password2;
                    tokenurl = MyGlobals.tokenurl2;
                    channelName = channelList.get(position).name;
                    new PaidChannelsSetting().execute(new String[]{""});

                }else {
                    channelName = channelList.get(position).name;

                    // With a saved choice the flags are checked in the order mx, android, vlc. If
                    // none is true, the tap starts no player.
                    if (isAlways) {
                        if (isMxPlayer) {
                            PlaywithMXPlayer(channelList.get(position).url);
                        } else if (isAndroid) {
                            PlaywithAndroidPlayer(channelList.get(position).url);
                        } else if (isVlc) {
                            VLCPlayer(channelList.get(position).url, channelName);
                        }

                    } else {
                        choosePlayerwithUrl(channelList.get(position).url);

                    }

                }

            }
        });

        vi.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Kept final so the dialog listeners below can use the pressed item after this
                // method returns.
                final DataModelChannels item = (DataModelChannels) getItem(position);
                // channelExist also reloads MyGlobals.favouritesChannels from preferences, so the
                // menu offered matches what is stored.
                if (channelExist(item.name)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
                    dialog.setTitle(item.name);
                    String[] opt = new String[]{"Remove From Favourites", "Report Channel"};

                    dialog.setItems(opt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {

                                channels_exist = new ArrayList<>();
                                favouriteLoadPrefs = appContext.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                String json = favouriteLoadPrefs.getString("channels", "");
                                Gson gson = new Gson();
                                // Reads the stored JSON rather than the global list, so the
                                // removal works on the saved copy.
                                channels_exist = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
                                }.getType());

                                for (int i = 0; i < channels_exist.size(); i++) {
                                    // An entry matches when its trimmed name equals the item's
                                    // trimmed name, ignoring case; " News" matches "news".
                                    if (channels_exist.get(i).name.trim().equalsIgnoreCase(item.name.trim())) {
                                        channels_exist.remove(i);

                                    }
                                }
                                Toast.makeText(appContext, "Channel removed successfuly from favourites", Toast.LENGTH_SHORT).show();
                                favouritePrefs = appContext.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefsEditor = favouritePrefs.edit();
                                Gson newGson = new Gson();
                                // Writes the whole remaining list back under "channels", replacing
                                // the stored JSON.
                                prefsEditor.putString("channels", newGson.toJson(channels_exist));
                                prefsEditor.apply();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.dialogbackground);
                                builder.setTitle("Report Channel: " + item.name);
                                builder.setMessage("Add some description about your " +
                                        "problem or simply tap on submit");

                                LayoutInflater inflater = (LayoutInflater) appContext
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = inflater.inflate(R.layout.single_edittext, null);
                                // Reads the text field from the inflated layout, and the Submit
                                // handler reads it when tapped.
                                final EditText text = dialogView.findViewById(R.id.report);

                                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        // An empty field sends the fallback text naming the
                                        // channel.
                                        if (text.getText().length() > 0) {
                                            reportText = text.getText().toString();
                                        } else {
                                            reportText="reported " +item.name;

                                        }

                                        // The recipient is fixed and the same for both report
                                        // dialogs.
                                        String to = "reports@channels.example";

                                        // ACTION_SENDTO with a mailto URI limits the handlers to
                                        // email apps, and the chooser lets the user pick one each
                                        // time.
                                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));

                                        email.putExtra(Intent.EXTRA_SUBJECT, "Report Channel");
                                        email.putExtra(Intent.EXTRA_TEXT, reportText);
                                        appContext.startActivity(Intent.createChooser(email, "Chooser Title"));

                                    }
                                });

                                builder.setNegativeButton("Cancel", null);

                                builder.setView(dialogView);
                                AlertDialog d = builder.create();
                                d.show();


                            }
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
                    dialog.setTitle(item.name);


                    String[] opt = new String[]{"Add To Favourites", "Report Channel"};

                    dialog.setItems(opt, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                // Appends to the global list that channelExist has just reloaded
                                // and saves the whole list, keeping memory and preferences the
                                // same.
                                MyGlobals.favouritesChannels.add(item);
                                Toast.makeText(appContext, "Channel added successfuly to favourites", Toast.LENGTH_SHORT).show();

                                favouritePrefs = appContext.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
                                SharedPreferences.Editor prefsEditor = favouritePrefs.edit();
                                Gson newGson = new Gson();
                                prefsEditor.putString("channels", newGson.toJson(MyGlobals.favouritesChannels));
                                prefsEditor.apply();
                            } else if (which == 1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(appContext, R.style.dialogbackground);
                                builder.setTitle("Report Channel: " + item.name);
                                builder.setMessage("Add some description about your problem or simply tap on submit");

                                LayoutInflater inflater = (LayoutInflater) appContext
                                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView = inflater.inflate(R.layout.single_edittext, null);
                                final EditText text = dialogView.findViewById(R.id.report);

                                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {

                                        if (text.getText().length() > 0) {
                                            reportText = text.getText().toString();
                                        } else {
                                            // This branch's fallback text differs from the remove
                                            // branch, though both name the channel.
                                            reportText = "this channel has been reported " + item.name;

                                        }

                                        String to = "reports@channels.example";

                                        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));

                                        email.putExtra(Intent.EXTRA_SUBJECT, "Report Channel");
                                        email.putExtra(Intent.EXTRA_TEXT, reportText);
                                        // Same email as the other report branch: subject "Report
                                        // Channel" and the report text as the body.
                                        appContext.startActivity(Intent.createChooser(email, "Chooser Title"));

                                    }
                                });

                                builder.setNegativeButton("Cancel", null);

                                builder.setView(dialogView);
                                AlertDialog d = builder.create();
                                d.show();


                            }
                        }
                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
                // Consumes the long press, so the tap's click listener does not also run when
                // the finger lifts.
                return true;
            }
        });
        return vi;

    }

    /**
     * Reports whether a channel name is in the favourites. It reloads the stored list into
     * MyGlobals.favouritesChannels and then compares trimmed names, ignoring case.
     */
    private boolean channelExist(String name) {
        try {

            favouriteLoadPrefs = appContext.getSharedPreferences("fav_channel", Context.MODE_PRIVATE);
            String json = favouriteLoadPrefs.getString("channels", "");
            Gson gson = new Gson();
            // Gson returns null for an empty string, which is what getString gives when nothing is
            // stored yet.
            ArrayList<DataModelChannels> storedChannels = gson.fromJson(json, new TypeToken<ArrayList<DataModelChannels>>() {
            }.getType());
            // The in-memory list is replaced only when the stored JSON parses to a list; on null
            // or a parse error the previous list is kept.
            if (storedChannels != null) {
                MyGlobals.favouritesChannels = storedChannels;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        if (MyGlobals.favouritesChannels != null) {
            for (DataModelChannels item : MyGlobals.favouritesChannels) {
                // Trimming both sides makes "News " and "news" count as the same channel.
                if (name.trim().equalsIgnoreCase(item.name.trim())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Static so the static request method can read them; the tap handler writes them on the main
     * thread before the task starts.
     */
    private static String username;
    private static String password;
    private static String tokenurl;
    private static String channelName;
    /**
     * Full playable link, built by applyResult and read by playNow.
     */
    static String streamUrl;

    /**
     * Fetches a token off the main thread. doInBackground calls requestData on a worker thread,
     * then onPostExecute hands the response to applyResult on the main thread.
     */
    public class PaidChannelsSetting extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestData(String... objects) {
            return MakeHttpReqforData(objects[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((String) result);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // execute receives a String[] as its varargs array, so this cast holds.
            return requestData((String[]) objects);
        }

        protected void applyResult(String resp) {
            super.onPostExecute(resp);
            // resp is null when the token request failed; there is then no link to play.
            if (resp == null) {
                Toast.makeText(appContext, "Channel could not be loaded, try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Joins the two strings with no separator; base "abc" and response "xyz" give
            // "abcxyz".
            streamUrl = plainUrl + resp;

            playNow();

        }
    }

    /**
     * Plays streamUrl using the flags read at the last tap: the saved player when "always" is set,
     * otherwise the selection dialog.
     */
    public void playNow() {
        if (isAlways) {
            if (isMxPlayer) {
                PlaywithMXPlayer(streamUrl);
            } else if (isAndroid) {
                PlaywithAndroidPlayer(streamUrl);
            } else if (isVlc) {
                VLCPlayer(streamUrl, channelName);
            }

        } else {
            choosePlayerwithUrl(streamUrl);

        }
    }

    /**
     * Sends a GET with HTTP Basic credentials to the static tokenurl and returns the body as one
     * string, or null on any exception.
     */
    public static String MakeHttpReqforData(String token_url2) {

        BufferedReader buffreader = null;
        // Worked example: username "u" and password "p" give the bytes of "u:p", which encode to
        // "dTpw", so the header is "Basic dTpw".
        byte[] data = (username + ":" + password).getBytes();
        // NO_WRAP keeps the encoded value on one line, since a line break inside a header value
        // would corrupt the request.
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        String authorization = "Basic " + base64;

        try {
            URL url;

            // The target is the static tokenurl set by the tap handler before the task started.
            url = new URL(tokenurl);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("Authorization", authorization);

            StringBuilder builder = new StringBuilder();

            // For an error status, getInputStream throws an IOException, so the method ends in the
            // catch and returns null.
            buffreader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            // readLine drops line endings, so a body of several lines comes back joined with no
            // separators.
            while ((line = buffreader.readLine()) != null) {

                builder.append(line);
            }
            return builder.toString();

        } catch (Exception e) {
            e.printStackTrace();


        } finally {
            // Closes the reader whether the read succeeded or failed; a close error is only
            // printed.
            if (buffreader != null) {
                try {
                    buffreader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;

    }

    /**
     * Shows the selection dialog with no URL attached. A player button only saves the choice when
     * the box is ticked and then closes the dialog.
     */
    public void choosePlayer() {
        // Closes a selection dialog that is already showing, so two never stack.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext, R.style.dialogbackground);
        alertDialog.setTitle("Choose Player");

        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.playerselection, null);
        ImageView mxPlayer = dialogView.findViewById(R.id.mxplayer);
        final CheckBox alwaysCheck = dialogView.findViewById(R.id.mycheck);
        ImageView androidPlayer = dialogView.findViewById(R.id.androidplayer);
        ImageView vlcPlayer = dialogView.findViewById(R.id.vlcplayer);

        alwaysCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mxPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the tick nothing is saved, and this dialog starts no playback itself.
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    // Writes all three flags so that exactly one stays true, with "player" holding
                    // a readable label for the choice.
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();

                }

                // playerDialog refers to the dialog created below; a button can only be tapped
                // after it is assigned and shown.
                playerDialog.dismiss();


            }
        });

        androidPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();
                }
                playerDialog.dismiss();


            }
        });

        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();
                }
                playerDialog.dismiss();


            }
        });
        alertDialog.setNegativeButton("Cancel", null);

        alertDialog.setView(dialogView);
        // Stored in the static field so the next dialog, or a button here, can close this one.
        playerDialog = alertDialog.create();
        playerDialog.show();


    }

    /**
     * Same dialog as choosePlayer, but each player button also starts playback of the given URL
     * after saving and closing.
     */
    public void choosePlayerwithUrl(String url) {
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext, R.style.dialogbackground);
        alertDialog.setTitle("Choose Player");

        LayoutInflater inflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.playerselection, null);
        ImageView mxPlayer = dialogView.findViewById(R.id.mxplayer);
        final CheckBox alwaysCheck = dialogView.findViewById(R.id.mycheck);
        ImageView androidPlayer = dialogView.findViewById(R.id.androidplayer);
        ImageView vlcPlayer = dialogView.findViewById(R.id.vlcplayer);

        alwaysCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mxPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", true);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Mx Player");
                    editor.apply();
                }

                playerDialog.dismiss();
                // url is the method argument captured by the listener, so it plays the link passed
                // in when the dialog was built.
                PlaywithMXPlayer(url);


            }
        });

        androidPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", false);
                    editor.putBoolean("android", true);
                    editor.putString("player", "Android Player");
                    editor.apply();
                }
                playerDialog.dismiss();
                PlaywithAndroidPlayer(url);


            }
        });

        vlcPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alwaysCheck.isChecked()) {
                    playerPrefs = appContext.getSharedPreferences("selectplayer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = playerPrefs.edit();
                    editor.putBoolean("always", true);
                    editor.putBoolean("mx", false);
                    editor.putBoolean("vlc", true);
                    editor.putBoolean("android", false);
                    editor.putString("player", "Vlc Player");
                    editor.apply();
                }
                playerDialog.dismiss();
                // channelName is the static value from the last tap, passed as the title.
                VLCPlayer(url, channelName);


            }
        });
        alertDialog.setNegativeButton("Cancel", null);

        alertDialog.setView(dialogView);
        playerDialog = alertDialog.create();
        playerDialog.show();

    }

    /**
     * Tries one package, then a second with the same intent, and shows the install dialog only
     * when neither can handle it.
     */
    public static void PlaywithMXPlayer(String video_url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // application/x-mpegURL is the HLS playlist MIME type.
            intent.setDataAndType(Uri.parse(video_url), "application/x-mpegURL");
            intent.setPackage("com.mxtech.videoplayer.ad");
            appContext.startActivity(intent);


        } catch (ActivityNotFoundException e) {
            // setDataAndType and setPackage replace the earlier values, so only the package
            // changes for the retry.
            try {
                intent.setDataAndType(Uri.parse(video_url), "application/x-mpegURL");
                intent.setPackage("com.mxtech.videoplayer.pro");
                appContext.startActivity(intent);


            } catch (ActivityNotFoundException activityNotFound) {
                showMXPlayerNotFoundDialog();
            }
        }


    }

    public static void PlaywithAndroidPlayer(String video_url) {
        Uri videoUri = Uri.parse(video_url);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(videoUri, "video/*");

        appContext.startActivity(intent);
    }

    public static void VLCPlayer(String videoURL, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            Uri uri = Uri.parse(videoURL);
            intent.setPackage("org.videolan.vlc");
            // setDataAndTypeAndNormalize lowercases the URI scheme and the MIME type before
            // storing them.
            intent.setDataAndTypeAndNormalize(uri, "video/*");
            // The explicit component sends the intent to that activity directly rather than
            // letting the system choose.
            intent.setComponent(new ComponentName("org.videolan.vlc", "org.videolan.vlc.gui.video.VideoPlayerActivity"));
            // The channel name travels in the "title" extra for the player to show.
            intent.putExtra("title", title);
            appContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showVLCPlayerNotFoundDialog();
        }
    }


    /**
     * Offers to install the missing player. The store app is tried first and the web store page
     * second.
     */
    public static void showVLCPlayerNotFoundDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle("VLC Player not installed");
        dialog.setMessage("please install VLC Player");
        dialog.setPositiveButton("Install VLC player", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The market scheme opens the store app. When no app handles it, the catch
                    // opens the same listing as a web page.
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "org.videolan.vlc")));
                } catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "org.videolan.vlc" + "&hl=en")));
                }

            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Back and outside taps don't close the dialog, so only Install or Cancel ends it.
        dialog.setCancelable(false);
        dialog.create().show();
    }

    /**
     * Same pattern as the dialog above, for the first player package tried by PlaywithMXPlayer.
     */
    public static void showMXPlayerNotFoundDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(appContext);
        dialog.setTitle("MX Player not installed");
        dialog.setMessage("Please install Mx player to play video");
        dialog.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Links to the first package name only, the one PlaywithMXPlayer tries before
                    // the second.
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + "com.mxtech.videoplayer.ad")));
                } catch (ActivityNotFoundException anfe) {
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + "com.mxtech.videoplayer.ad" + "&hl=en")));
                }

            }
        });
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Not cancelable, so the user must pick Install or Cancel.
        dialog.setCancelable(false);
        dialog.create().show();
    }


}
