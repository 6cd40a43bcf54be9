/*
 * Home screen that shows a self-cycling slider of app promotions, asks for permissions, shows a
 * license on first run and routes button taps to other screens. onCreate sets up the layout, binds
 * the slider through ButterKnife and wires every button. The list buttons show the inherited
 * interstitial ad when one is loaded and navigate only after it closes; otherwise they navigate at
 * once. Slider taps and the rate button open a store listing. The shared preference "first"
 * decides whether the license dialog appears, and onActivityResult turns a picked audio Uri into a
 * file path for the converter screen.
 */
package com.mp3.musicconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.glide.slider.library.Animations.DescriptionAnimation;
import com.glide.slider.library.SliderLayout;
import com.glide.slider.library.SliderTypes.BaseSliderView;
import com.glide.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.ads.AdListener;
import com.mp3.audioconverter.R;

import java.util.ArrayList;

import net.video.trimmer.util.PMSharedPrefUtil;
import net.video.trimmer.util.Utils;

public class ConvertScreenActivity extends ConvertBaseActivity implements BaseSliderView.OnSliderClickListener {

    /**
     * Set to this activity in onCreate before setUpAutoSlider runs, because the slides are built
     * with this context.
     */
    public Context con;

    /**
     * Filled by ButterKnife.bind in onCreate and null until then, so setUpAutoSlider and onDestroy
     * depend on bind having run.
     */
    SliderLayout mDemoSlider;

    @Override
    protected void onDestroy() {
        // Stops the slider's timed page changes so they do not keep firing once the activity is
        // gone.
        mDemoSlider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks the package manager for the package's info and treats NameNotFoundException as not
     * installed.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void gotoGoogleplayApp(Context context, String packageName) {
        try {
            // The market: scheme is handled by the store app; if no activity takes it,
            // ActivityNotFoundException sends the same id to the web listing instead.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException anfe) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before ButterKnife.bind, because findRequiredView throws
        // when the slider id cannot be found.
        init(R.layout.activity_baseclass);
        con = this;
        ButterKnife.bind(this);
        actionBar.hide();
        setUpAutoSlider();
        // All four permissions go to the Permission screen, with WRITE_EXTERNAL_STORAGE also
        // marked as major; its result comes back under request code 1122, which onActivityResult
        // does not act on.
        String permissions[]       = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE"};

        String majorpermissions[]   =  { "android.permission.WRITE_EXTERNAL_STORAGE"};
        startActivityForResult(new Intent(getApplicationContext(), Permission.class).putExtra("permission_needed", permissions).putExtra("permission_major", majorpermissions), 1122);

        // The flag defaults to true, so the dialog appears on every launch until OK in the dialog
        // stores false.
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
            LicenseDialog();
        }



        findViewById(R.id.button_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When an ad is ready, opening AudioActivity is deferred to onAdClosed, which also
                // calls createFullScreenAd so another ad is prepared for the next tap.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {
                            createFullScreenAd();

                            Intent intent = new Intent(ConvertScreenActivity.this, AudioActivity.class);
                            startActivity(intent);

                        }
                    });
                } else {

                    // No ad is loaded, so AudioActivity opens straight away.
                    Intent intent = new Intent(ConvertScreenActivity.this, AudioActivity.class);
                    startActivity(intent);



                }
            }
        });

        // Starts the shake animation so the info button draws attention.
        findViewById(R.id.info).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shaake_anim));


        findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The info button only shows the ad; closing it does nothing more, and without a
                // loaded ad the user sees a toast.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {

                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });


        findViewById(R.id.button_list_con).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the audio button: with a loaded ad, MusicList opens after the ad
                // closes and a new ad is requested.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    interstitial.setAdListener(new AdListener() {
                        public void onAdClosed() {

                            createFullScreenAd();

                            Intent i = new Intent(ConvertScreenActivity.this, MusicList.class);
                            startActivity(i);

                        }
                    });
                } else {

                    Intent i = new Intent(ConvertScreenActivity.this, MusicList.class);
                    startActivity(i);

                }
            }
        });


        findViewById(R.id.button_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });

        findViewById(R.id.button_moreapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception is swallowed, so the tap simply does nothing if no app can open
                // the developer page.
                try {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
                } catch (Exception e) {

                }
            }
        });

        findViewById(R.id.button_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the market: scheme first, with the web listing as the fallback.
                gotoGoogleplayApp(ConvertScreenActivity.this, getPackageName());

            }
        });


    }

    /**
     * Builds the slides from two parallel lists where index i pairs a drawable with a package
     * name; both must grow together, since the loop reads packarray with the index bounded by
     * array.size().
     */
    private void setUpAutoSlider() {
        // Clearing first keeps a repeated call from stacking duplicate slides.
        mDemoSlider.removeAllSliders();
        ArrayList<Integer> array = new ArrayList<>();
        ArrayList<String> packarray = new ArrayList<>();

        array.add(R.drawable.barowser);
        packarray.add("com.defaultbrowser.fastbrowser");


        array.add(R.drawable.facebook_downloader);
        packarray.add("com.facebookvideo.instagramvideo.videodownloader");

        array.add(R.drawable.pvp);
        packarray.add("videoplayer.videovault.privatelocker");

        array.add(R.drawable.video_photo_converter);
        packarray.add("com.imageconverter.videotoimageconverter");

        array.add(R.drawable.video_converter);
        packarray.add("com.videocutter.videoconverter");

        array.add(R.drawable.music_player);
        packarray.add("com.music.freemp3.audioplayer");



        RequestOptions requestOptions = new RequestOptions();
        // fitCenter scales each image to fit entirely inside the slide without cropping.
        requestOptions.fitCenter();

        for (int i = 0; i < array.size(); i++) {

            TextSliderView textSliderView = new TextSliderView(con);
            textSliderView
                    .image(array.get(i))
                    .description(null)
                    .setRequestOption(requestOptions)
                    .setBackgroundColor(Color.TRANSPARENT)
                    .setProgressBarVisible(false)
                    .setOnSliderClickListener(this);
            // Each slide gets its own Bundle holding its package name under "extra", which
            // onSliderClick reads back; for i = 2 the third drawable carries the third package
            // name.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", packarray.get(i));

            mDemoSlider.addSlider(textSliderView);

        }

        // Accordion page transition, an indicator at the bottom centre and a 2000 ms interval
        // between automatic slide changes.
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(2000);

    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        Bundle b = slider.getBundle();

        // A slide without a bundle is ignored rather than opening a listing.
        if (b != null) {
            String pac = b.getString("extra");
            gotoGoogleplayApp(con, pac);
        }

    }




    /**
     * Builds a plain-text feedback email with device and app details and lets the user pick a mail
     * app; with no mail app a toast is shown.
     */
    protected void sendEmail() {

        String[] to = {"feedback@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "[PhotoVideoCreate]Feedback");
        StringBuilder stb = new StringBuilder();
        try {
            String deviceName = Utils.getDeviceName();
            stb.append(deviceName).append("\n")
                    .append("OS version: ").append(Build.VERSION.SDK_INT).append("\n")
                    .append("I am using : ")
            ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        stb.append(this.getString(R.string.app_name)).append("\n")
                .append("Version: ").append(Utils.getAppVersion(this)).append("\n")
                .append("Write your feedback details below: \n");
        emailIntent.putExtra(Intent.EXTRA_TEXT, stb.toString());

        try {

            startActivity(Intent.createChooser(emailIntent, "Send Feedback..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There is no email client installed.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares a text message whose link is built from this app's own package name, via a chooser so
     * the user picks the target app.
     */
    private void doShare() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareBody = "Check out this cool Audio Converter app: \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download Audio Converter!");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, "Share This.."));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        // Only a successful result for request code 1000 is handled; all other results, including
        // the permission screen's 1122, are ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 1000) {
            String fpath = getRealPathFromURI(intent.getData());
            // An empty path means the Uri could not be resolved, so the user is told and sent to
            // AudioActivity to pick again.
            if (fpath.length() == 0) {
                Toast.makeText(ConvertScreenActivity.this, "Error in path", Toast.LENGTH_SHORT).show();
                Intent intent1 = new Intent(ConvertScreenActivity.this, AudioActivity.class);
                startActivity(intent1);
            } else {


                // The resolved path travels to the converter under the extra key "vfname".
                Intent intent1 = new Intent(ConvertScreenActivity.this, Mp3ConverterActivity.class);
                intent1.putExtra("vfname", fpath);
                startActivity(intent1);

            }
        }
    }

    /**
     * Resolves a content Uri to a file path through the MediaStore DATA column. It returns "" only
     * when that column or the row is missing.
     */
    public String getRealPathFromURI(Uri contentUri) {
        try {

            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery leaves the cursor's lifecycle to the activity, which closes it.
            Cursor maudio = managedQuery(contentUri, proj, null, null, null);
            // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent,
            // which the catch below turns into "".
            int column_index = maudio.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!maudio.moveToFirst())
                return "";
            return maudio.getString(column_index);
        } catch (IllegalArgumentException e) {

            return "";
        }
    }



    /**
     * Shows the license text in a dialog that must be answered: OK records acceptance, Cancel
     * closes the activity.
     */
    public void LicenseDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("User License");

        TextView msgTxt = new TextView(this);

        msgTxt.setTextSize(18);
        msgTxt.setPadding(15, 5, 5, 5);
        msgTxt.setTextColor(Color.BLACK);

        // LinkMovementMethod makes links in the HTML license text tappable.
        msgTxt.setMovementMethod(LinkMovementMethod.getInstance());

        msgTxt.setText(Html.fromHtml(getString(R.string.license)));


        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        builder.setCancelable(false);
        builder.setView(msgTxt);
        // Declining is only offered until the license has been accepted once
        if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
            builder.setNegativeButton("Cancel", new AlertDialog.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                    // Declining closes this activity as well as the dialog.
                    finish();
                }
            });
        }
        builder.setPositiveButton("OK", new AlertDialog.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Storing false makes onCreate skip the dialog on later launches.
                if (PMSharedPrefUtil.getBooleanSetting(getApplicationContext(), "first", true)) {
                    PMSharedPrefUtil.setSetting(getApplicationContext(), "first", false);

                }

            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }


}
