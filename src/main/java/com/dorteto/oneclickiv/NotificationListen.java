/*
 * Reads the newest screenshot with Tesseract OCR and estimates a creature's IV range from the CP,
 * HP, stardust, name and candy values it recognises. When the service is created it registers a
 * broadcast receiver on its own action, prepares the OCR engine and inflates a result view. A
 * broadcast carrying the read command runs displayData, then calcIV, then adds that view over
 * other apps. displayData leaves its parsed numbers and strings in fields, and calcIV uses them
 * with the tables in calcData to fill the result views.
 */
package com.dorteto.oneclickiv;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class NotificationListen extends NotificationListenerService {
    /**
     * Lookup tables used by calcIV by index: the name lists, StarDust, EvNum, the base
     * Attack/Defense/Stamina arrays and the CPM array.
     */
    CalcData calcData;
    /**
     * Views inside resultView that displayData and calcIV write into; avgIVTV, minIVTV and maxIVTV
     * show IV percentages to one decimal place.
     */
    TextView cpDisplay, hpDisplay, sdDisplay, candyDisplay, nameDisplay,avgIVTV,minIVTV,maxIVTV;
    TextView cpInput, hpInput;
    /**
     * Notification id that onDestroy cancels.
     */
    final int myNotificationId = 73174;
    Spinner NameSpinner, SDSpinner;

    TessBaseAPI tessBaseAPI;
    /**
     * nameString and candyString are set by displayData and matched against calcData's name lists
     * in calcIV.
     */
    String cpString,nameString,hpString,candyString;
    /**
     * Parallel lists of matching candidates: entry n of each list describes the same
     * attack/defense/stamina/IV/level combination.
     */
    ArrayList<Integer> AtkList,DefList,StaList;
    ArrayList<Double> IVList,LevelList;
    ArrayList<String> NameList;

    /**
     * Values parsed by displayData; 0 marks a failed parse, and calcIV refuses to run unless
     * cpInt, hpInt and sdInt are all non-zero. If OCR returns null for a field, its previous value
     * stays in place.
     */
    int cpInt = 0,hpInt=0,sdInt = 0,pokemonIndex = 0,candyIndex = 0;
    /**
     * IVcomb counts matches in the current search; PokemonLevels is the first CPM index to try,
     * derived from the stardust value.
     */
    int IVcomb = 0,IVcomb2 = 0,PokemonLevels=0;


    /**
     * Receives commands on this service's own broadcast action for as long as the service lives.
     */
    private NLServiceReceiver nlservicereciver;
    /** Holds the result views; shown over other apps once a screenshot has been read. */
    View resultView;

    @Override
    public void onCreate() {
        super.onCreate();
        nlservicereciver = new NLServiceReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
        registerReceiver(nlservicereciver,filter);

        calcData = new CalcData();
        tessBaseAPI = new TessBaseAPI();
        // Must complete before the first displayData call, which feeds bitmaps to tessBaseAPI.
        setupOCR();

        // Inflated with no parent; it is attached to the window manager only when the read command
        // first runs.
        resultView = LayoutInflater.from(this).inflate(R.layout.iv_result, null);
        cpInput = resultView.findViewById(R.id.cpInput);
        hpInput = resultView.findViewById(R.id.hpInput);
        candyDisplay = resultView.findViewById(R.id.candyDisplay);
        sdDisplay = resultView.findViewById(R.id.sdDisplay);
        nameDisplay = resultView.findViewById(R.id.nameDisplay);
        avgIVTV = resultView.findViewById(R.id.avgIVTV);
        minIVTV = resultView.findViewById(R.id.minIVTV);
        maxIVTV = resultView.findViewById(R.id.maxIVTV);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mManager.cancel(myNotificationId);
        unregisterReceiver(nlservicereciver);
        // resultView has a parent only after the read command has added it, so removal is
        // attempted only in that case.
        if (resultView.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(resultView);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // The log tag includes the notification id; the message holds the ticker text and the
        // source package.
        Log.i("ID :" + sbn.getId(), sbn.getNotification().tickerText + "\t" + sbn.getPackageName());

        // setPackage keeps this broadcast inside this app; the receiver in this class ignores it
        // because it has no "command" extra.
        Intent i = new Intent("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
        i.putExtra("notification_event", "onNotificationRemoved :" + sbn.getPackageName() + "\n");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Sends a bare broadcast on the app's action with no extras; NLServiceReceiver below acts
        // only on a "command" extra, so this class does nothing further with it.
        Intent i = new Intent("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
        i.setPackage(getPackageName());
        sendBroadcast(i);
    }


    /**
     * Copies the bundled eng.traineddata asset into a tessdata folder on external storage, then
     * starts Tesseract on the folder above it. The copy runs on every call and overwrites the file
     * that is already there.
     */
    public void setupOCR(){
        File sd = new File(Environment.getExternalStorageDirectory() + "/classlinkp/tessdata");

        if (!sd.exists()) {
            sd.mkdirs();
        }
        File saving = new File(sd, "eng.traineddata");
        try {

            // createNewFile only returns false when the file already exists, so the exception path
            // is the only failure that gets logged here.
            saving.createNewFile();

        } catch (IOException e) {
            e.printStackTrace();
        }
        InputStream in = null;
        try {
            in = getApplicationContext().getAssets().open("eng.traineddata", AssetManager.ACCESS_STREAMING);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset cannot be opened, nothing is copied and init runs against whatever file is
        // already on disk.
        if (in != null) {
            copyInputStreamToFile(in, saving);
        }
        String DATA_PATH =Environment.getExternalStorageDirectory() + "/classlinkp";
        // DATA_PATH is the parent of tessdata, and "eng" selects eng.traineddata inside it.
        tessBaseAPI.init(DATA_PATH, "eng");
    }

    /**
     * Streams the whole input into the file through a 1 KB buffer, closing both streams after a
     * full copy; any exception is only printed.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        try {

            OutputStream out = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; any count of 1 to 1024 bytes
            // is written as read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently modified regular file in Pictures/Screenshots on external storage,
     * or null if none can be found.
     */
    public static File lastScreenshot() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()+File.separator+"Screenshots";
        File fl = new File(path);
        File[] files = fl.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isFile();
            }
        });
        // listFiles gives null when the directory is missing or cannot be listed.
        if (files == null) {
            return null;
        }
        // Starting below every possible timestamp ensures the first file is always taken. Because
        // the comparison is strict, the earlier file in the listing wins a tie. An empty listing
        // returns null.
        long lastMod = Long.MIN_VALUE;
        File choice = null;
        for (File file : files) {
            if (file.lastModified() > lastMod) {
                choice = file;
                lastMod = file.lastModified();
            }
        }
        return choice;
    }

    /**
     * Crops fixed regions of the newest screenshot, each placed by a fraction of the image size,
     * runs OCR on each region with its own character whitelist, and stores the cleaned results in
     * the views and fields that calcIV uses. It returns early with a toast when there is no
     * screenshot.
     */
    public void displayData() {
        File screenshot = lastScreenshot();
        if (screenshot == null) {
            Toast.makeText(getApplicationContext(),"No screenshot found, please take one and try again",Toast.LENGTH_SHORT).show();
            return;
        }
        String fileName = screenshot.getPath();



        // decodeFile returns null when the file cannot be decoded, which leads to the "being
        // saved" toast at the end.
        Bitmap pokemonImage = BitmapFactory.decodeFile(fileName);
        if(pokemonImage != null){
            int height = pokemonImage.getHeight();
            int width = pokemonImage.getWidth();
            // Each value divides the image height to give a crop's top edge. For a 1920-pixel-high
            // image, cpheight 15.0 puts the CP crop at y = 128.
            double cpheight = 15.0;
            double nameheight = 2.2;
            double hpheight = 1.9;
            double candyheight = 1.37;
            double sdheight = 1.265;

            // Samples the pixel 5 pixels in from the left and bottom edges to choose between the
            // two sets of divisors.
            int colour = pokemonImage.getPixel(5,height-5);

            // A black bottom-left pixel means a different screen layout
            if (colour == Color.BLACK){
                // Larger divisors move every crop higher. At height 1920 the CP crop starts at y =
                // 110 (1920/17.5 = 109.7) instead of 128.
                cpheight = 17.5;
                nameheight = 2.4;
                hpheight = 2.05;
                candyheight = 1.485;
                sdheight = 1.37;
            }

            // For a 1080x1920 image the CP crop is x = 360, y = 128, w = 360, h = 80: the middle
            // third of the width, in a band 1/24 of the height tall.
            Bitmap cp = Bitmap.createBitmap(pokemonImage,Math.round(width/3),(int)Math.round(height/cpheight),Math.round(width/3),Math.round(height/24));
            int maxw = cp.getWidth();
            int maxh = cp.getHeight();
            // Inverts the crop: exactly white pixels become black and all others white, so the CP
            // text becomes dark on a light background for OCR.
            for(int w =0 ; w<maxw ;w++){
                for(int h =0 ; h <maxh;h++){
                    if (cp.getPixel(w,h) == Color.WHITE){
                        cp.setPixel(w,h,Color.BLACK);

                    }else{
                        cp.setPixel(w,h,Color.WHITE);
                    }

                }
            }
            // The whitelist stays set on the shared engine, so each field sets its own before
            // calling setImage.
            tessBaseAPI.setVariable("tessedit_char_whitelist", "CP0123456789");

            tessBaseAPI.setImage(cp);
            // This local holds the CP text; the cpString field is not changed here.
            String cpString = tessBaseAPI.getUTF8Text();

            if (cpString != null){
                if(cpString.contains(" ")){
                    cpString = cpString.replace(" ","");
                }
                if(cpString.contains("C")){
                    cpString = cpString.replace("C","");
                }
                if(cpString.contains("P")){
                    cpString = cpString.replace("P","");
                }
                // After C, P and spaces are removed, a leading "03" is dropped, so "03512" becomes
                // "512".
                if(cpString.startsWith("03")){
                    cpString = cpString.substring(2,cpString.length());
                }
                cpInput.setText(cpString);

                // Text that does not parse leaves cpInt at 0, which makes calcIV stop with "Unable
                // to read information".
                try{
                    cpInt=Integer.parseInt(cpString);
                }catch (Exception e){
                    cpInt = 0;
                    e.printStackTrace();
                }
            }


            // Name band: starts at x = width/4, is half the width wide and 1/19 of the height
            // tall; its top edge comes from nameheight.
            Bitmap name = Bitmap.createBitmap(pokemonImage,Math.round(width/4),(int)Math.round(height/nameheight),Math.round(width/2),Math.round(height/19));
            int nameColor = getResources().getColor(R.color.NameColor);
            maxw = name.getWidth();
            maxh = name.getHeight();
            for(int w =0 ; w<maxw ;w++){
                for(int h =0 ; h <maxh;h++){
                    // Only pixels exactly equal to NameColor become black; everything else becomes
                    // white.
                    if (name.getPixel(w,h) == nameColor){
                        name.setPixel(w, h, Color.BLACK);
                    }else{
                        name.setPixel(w, h, Color.WHITE);
                    }
                }
            }
            tessBaseAPI.setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/♀♂");
            tessBaseAPI.setImage(name);
            nameString = tessBaseAPI.getUTF8Text();
            if(nameString!= null){
                if(nameString.contains(" ")){
                    nameString = nameString.replace(" ","");
                }
                // The suffix checks need more than two characters. When one matches, replace
                // rewrites every occurrence in the string, not just the suffix: a trailing "Q"
                // turns each "Q" into "-F", and a trailing "nd" turns each "nd" into "n-M".
                if (nameString.length()>2){
                    if(nameString.substring((nameString.length()-1),nameString.length()).equals("Q")){
                        nameString = nameString.replace("Q","-F");
                    }
                    if(nameString.substring((nameString.length()-2),nameString.length()).equals("nd")){
                        nameString = nameString.replace("nd","n-M");
                    }
                }
            }

            // The HP crop goes to OCR as it is, without the colour thresholding used for the CP
            // and name crops.
            Bitmap hp = Bitmap.createBitmap(pokemonImage,Math.round(width/3),(int)Math.round(height/hpheight),Math.round(width/3),Math.round(height/35));
            int candyColour = getResources().getColor(R.color.candyColor);
            maxw = hp.getWidth();
            maxh = hp.getHeight();
            tessBaseAPI.setVariable("tessedit_char_whitelist", "HP0123456789/");
            tessBaseAPI.setImage(hp);

            String hpString = tessBaseAPI.getUTF8Text();
            if (hpString != null) {
                // Keeps the text after the first "/", so "HP45/45" becomes "45". Spaces are
                // removed only when a slash was found.
                if (hpString.contains("/")) {
                    hpString = hpString.substring(hpString.indexOf("/") + 1, hpString.length());
                    if (hpString.contains(" ")) {
                        hpString = hpString.replace(" ", "");
                    }
                }
                hpInput.setText(hpString);

                // A failed parse sets hpInt to 0; the text is still shown in hpInput so the
                // reading can be seen.
                try {
                    hpInt = Integer.parseInt(hpString);
                } catch (Exception e) {
                    hpInt = 0;
                    e.printStackTrace();
                }
            }

            // Candy band: starts at mid-width and is about 3/8 of the width wide. With width 1080
            // that is (int)Math.round(404.995) = 405 pixels.
            Bitmap candy = Bitmap.createBitmap(pokemonImage,Math.round(width/2),(int)Math.round(height/candyheight),(int)Math.round(width/2.6667),Math.round(height/35));
            int candyColor = getResources().getColor(R.color.candyColor);
            maxw = candy.getWidth();
            maxh = candy.getHeight();


            tessBaseAPI.setVariable("tessedit_char_whitelist", "ABCDEFGHIJKLMNOPQRSTUVWXYZd♀♂");
            tessBaseAPI.setImage(candy);
            candyString = tessBaseAPI.getUTF8Text();
            if (candyString != null){
                if(candyString.contains(" ")){
                    candyString = candyString.replace(" ","");
                }
                // Drops the last five characters; Math.max turns text shorter than five characters
                // into an empty string. For example, an 11-character reading keeps its first 6.
                candyString =candyString.substring(0,Math.max(0,candyString.length()-5));
                // As with the name, a matching suffix rewrites every occurrence: every "Q" or
                // every "d" in the string is replaced.
                if(candyString.endsWith("Q")){
                    candyString = candyString.replace("Q","-F");
                }
                if(candyString.endsWith("d")){
                    candyString = candyString.replace("d","-M");
                }
                candyDisplay.setText(candyString);

            }




            // Stardust band: starts at mid-width, is 1/6 of the width wide and 1/30 of the height
            // tall; its top edge comes from sdheight.
            Bitmap stardust = Bitmap.createBitmap(pokemonImage,Math.round(width/2),(int)Math.round(height/sdheight),Math.round(width/6),Math.round(height/30));
            int sdColor = getResources().getColor(R.color.sdColor);
            maxw = stardust.getWidth();
            maxh = stardust.getHeight();
            tessBaseAPI.setVariable("tessedit_char_whitelist", "H0123456789");
            tessBaseAPI.setImage(stardust);
            String sdString = tessBaseAPI.getUTF8Text();
            if(sdString!=null){
                // Removes H characters and spaces; if the rest does not parse, sdInt becomes 0.
                if(sdString.contains("H")){
                    sdString = sdString.replace("H","");
                }
                if(sdString.contains(" ")){
                    sdString = sdString.replace(" ","");
                }
                try{
                    sdInt = Integer.parseInt(sdString);
                }catch(Exception e){
                    sdInt = 0;
                    e.printStackTrace();
                }
                sdDisplay.setText(sdString);

            }
        }else {
            // Reached when the newest screenshot file cannot be decoded into a bitmap.
            Toast.makeText(getApplicationContext(),"ScreenShot is being saved at the moment, please try again",Toast.LENGTH_SHORT).show();
        }
    }





    /**
     * Matches the fields set by displayData against the calcData tables and brute-forces every
     * attack, defense and stamina IV from 0 to 15 over four consecutive CPM levels. It keeps the
     * combinations whose computed HP and CP equal the values read, then shows the average, minimum
     * and maximum IV percentage. The indexes are reset first so that results from an earlier read
     * are not reused.
     */
    public void calcIV(){
        PokemonLevels=0;
        candyIndex = 0;
        pokemonIndex = 0;

        // Any zero means an earlier parse failed, so nothing is computed.
        if (cpInt != 0 && hpInt != 0 &&sdInt != 0){

            // There is no break, so the last StarDust entry equal to sdInt decides the level.
            for (int i = 0; i < calcData.StarDust.length;i++){
                if (calcData.StarDust[i].equals(String.valueOf(sdInt))){
                    PokemonLevels = (i-1)*4;
                }
            }

            int candyNameIndex = 0;

            // A match at index 0 leaves candyIndex at 0, which is treated the same as no match and
            // leads to "Candy Name wrong".
            for(int i=0;i<calcData.BaseNames.length;i++){
                if(calcData.BaseNames[i].equals(candyString)){
                    candyIndex = i;
                    break;
                }
            }

            // pokemonIndex stays 0 when the name is not found, which selects the search across the
            // whole family below.
            for (int j=0;j<calcData.Names.length;j++){
                if(calcData.Names[j].equals(nameString)){
                    pokemonIndex = j;
                    break;
                }
            }

            if(candyIndex!= 0){

                // Names are grouped in families of EvNum[k] rows, so the family's first row is the
                // sum of the sizes before it. For example, if EvNum starts 3, 2 and candyIndex is
                // 2, candyNameIndex is 5.
                for (int k = 0;k<candyIndex;k++){
                    candyNameIndex += calcData.EvNum[k];

                }
                if(pokemonIndex !=0){
                    // The named entry must lie in rows candyNameIndex to candyNameIndex +
                    // EvNum[candyIndex] - 1, and a level must have been found.
                    if(pokemonIndex <candyNameIndex || (pokemonIndex-candyNameIndex)>=calcData.EvNum[candyIndex] || PokemonLevels <= 0){
                        Toast.makeText(getApplicationContext(),"Unable to read the information",Toast.LENGTH_LONG).show();

                    }else{

                        int Atk = calcData.Attack[pokemonIndex];
                        int Def = calcData.Defense[pokemonIndex];
                        int Sta = calcData.Stamina[pokemonIndex];
                        int hp = hpInt;
                        int cp = cpInt;

                        IVcomb = 0;
                        double avgIV = 0;

                        IVList = new ArrayList<>();
                        AtkList = new ArrayList<>();
                        DefList = new ArrayList<>();
                        StaList = new ArrayList<>();
                        LevelList = new ArrayList<>();

                        // Tries PokemonLevels and the next three CPM indices.
                        for(int addLvl =0;addLvl<4;addLvl++){
                            int gCurrentLevel = addLvl + (PokemonLevels);
                            double gCpm;
                            // An index outside the CPM array throws; the catch ends the level
                            // loop, keeping any matches found at earlier levels.
                            try{
                                gCpm = calcData.CPM[gCurrentLevel];
                            }catch(Exception e){
                                Log.e("gCpm","Not Found");
                                break;
                            }

                            // CP and HP bounds with all IVs at 0 and at 15; a level is searched
                            // only when both values read fall inside them.
                            double maxCP = Math.floor((Atk+15)*Math.sqrt((Def+15)*(Sta+15))*gCpm*gCpm/10);
                            double minCP = Math.floor(Atk*Math.sqrt(Def*Sta)*gCpm*gCpm/10);

                            double maxHP= Math.floor((Sta+15)*gCpm);
                            double minHP= Math.floor(Sta*gCpm);

                            if( cp >=minCP && cp <= maxCP && hp >= minHP && hp <= maxHP) {
                                for (int gSta = 0; gSta < 16; gSta++) {
                                    // Stamina is fixed first by HP = floor((baseSta + gSta) *
                                    // cpm); only staminas that give the exact HP go on to the
                                    // attack/defense loops.
                                    double gHP = Math.floor((Sta + gSta) * gCpm);
                                    if (gHP == hp) {
                                        for (int gAtk = 0; gAtk < 16; gAtk++) {
                                            for (int gDef = 0; gDef < 16; gDef++) {
                                                // CP = floor((Atk+a) * sqrt((Def+d)*(Sta+s)) * cpm^2
                                                // / 10), and it must equal the CP read exactly.
                                                double gCP = Math.floor((Atk + gAtk) * Math.sqrt((Def + gDef) * (Sta + gSta)) * gCpm * gCpm / 10);
                                                if (gCP == cp) {
                                                    // IV percentage out of 45 points: 15/10/5 gives
                                                    // 30*100/45 = 66.67.
                                                    double gIV = ((double) (gAtk + gDef + gSta) * 100 / 45);
                                                    // Converts the CPM index to a level in half steps:
                                                    // index 9 gives 5.5.
                                                    double gLvl = gCurrentLevel / 2.0 + 1.0;
                                                    IVcomb++;
                                                    IVList.add(gIV);
                                                    AtkList.add(gAtk);
                                                    DefList.add(gDef);
                                                    StaList.add(gSta);
                                                    LevelList.add(gLvl);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (IVcomb>0){
                            IVcomb2 = 0;

                            // toArray fills these pre-sized arrays, so each one has exactly IVcomb
                            // entries in match order.
                            Double[] IVArray = new Double[IVcomb];
                            Integer[] AtkArray = new Integer[IVcomb];
                            Integer[] DefArray = new Integer[IVcomb];
                            Integer[] StaArray = new Integer[IVcomb];
                            Double[] LevelArray = new Double[IVcomb];

                            IVList.toArray(IVArray);
                            AtkList.toArray(AtkArray);
                            DefList.toArray(DefArray);
                            StaList.toArray(StaArray);
                            LevelList.toArray(LevelArray);


                            // Starting max at 0 and min at 100 ensures the first candidate sets
                            // both. Because the tests use >= and <=, later candidates win ties.
                            double maxIV = 0,minIV=100;
                            int maxAtk =0;
                            int maxDef=0;
                            int maxSta=0;
                            double maxLvl=0;

                            int minAtk=0;
                            int minSta=0;
                            int minDef=0;
                            double minLvl=0;

                            for (int u = 0; u <IVcomb; u++){
                                if (IVArray[u]>=maxIV){
                                    maxIV = IVArray[u];
                                    maxAtk = AtkArray[u];
                                    maxDef = DefArray[u];
                                    maxSta = StaArray[u];
                                    maxLvl = LevelArray[u];
                                }
                                if (IVArray[u]<=minIV){
                                    minIV = IVArray[u];
                                    minAtk = AtkArray[u];
                                    minDef = DefArray[u];
                                    minSta = StaArray[u];
                                    minLvl = LevelArray[u];
                                }
                                avgIV += IVArray[u];
                                IVcomb2++;
                            }

                            // IVcomb2 equals IVcomb here, so the views are filled whenever at
                            // least one match exists.
                            if(IVcomb2!= 0){
                                avgIV = (avgIV/IVcomb2);

                                avgIVTV.setText(String.format("%.1f",avgIV));

                                minIVTV.setText(String.format("%.1f",minIV));


                                maxIVTV.setText(String.format("%.1f",maxIV));
                            }else{
                                Toast.makeText(getApplicationContext(),"Sorry,no result found. Please check your input again.",Toast.LENGTH_LONG).show();
                            }




                        }else {
                            Toast.makeText(getApplicationContext(),"Sorry,no result found. Please check your input again.",Toast.LENGTH_LONG).show();
                        }
                    }




                }else {
                    // With no usable name, every member of the candy family is tried. The family
                    // members whose search finds any match are collected in NameList, in table
                    // order.
                    NameList = new ArrayList<>();
                    // Each row uses the base stats at candyNameIndex + row, so row 0 is the
                    // family's first entry.
                    for (int row = 0; row < calcData.EvNum[candyIndex]; row++){


                        int Atk = calcData.Attack[candyNameIndex+row];
                        int Def = calcData.Defense[candyNameIndex+row];
                        int Sta = calcData.Stamina[candyNameIndex+row];
                        int hp = hpInt;
                        int cp = cpInt;

                        // The counters are reset for each member. The result views are overwritten
                        // by every member with matches, so they end up showing the last such
                        // member's numbers.
                        IVcomb = 0;
                        IVcomb2 = 0;
                        double avgIV = 0;

                        IVList = new ArrayList<>();
                        AtkList = new ArrayList<>();
                        DefList = new ArrayList<>();
                        StaList = new ArrayList<>();
                        LevelList = new ArrayList<>();
                        for(int addLvl =0;addLvl<4;addLvl++){
                            int gCurrentLevel = addLvl + (PokemonLevels);
                            double gCpm;
                            try{
                                gCpm = calcData.CPM[gCurrentLevel];
                            }catch(Exception e){
                                Log.e("gCpm","Not Found");
                                break;
                            }

                            double maxCP = Math.floor((Atk+15)*Math.sqrt((Def+15)*(Sta+15))*gCpm*gCpm/10);
                            double minCP = Math.floor(Atk*Math.sqrt(Def*Sta)*gCpm*gCpm/10);

                            double maxHP= Math.floor((Sta+15)*gCpm);
                            double minHP= Math.floor(Sta*gCpm);

                            if( cp >=minCP && cp <= maxCP && hp >= minHP && hp <= maxHP) {
                            for (int gSta = 0; gSta < 16; gSta++) {
                                double gHP = Math.floor((Sta + gSta) * gCpm);
                                if (gHP == hp) {
                                    for (int gAtk = 0; gAtk < 16; gAtk++) {
                                        for (int gDef = 0; gDef < 16; gDef++) {
                                            double gCP = Math.floor((Atk + gAtk) * Math.sqrt((Def + gDef) * (Sta + gSta)) * gCpm * gCpm / 10);
                                            if (gCP == cp) {


                                                double gIV = ((double) (gAtk + gDef + gSta) * 100 / 45);
                                                double gLvl = gCurrentLevel / 2.0 + 1.0;
                                                IVcomb++;
                                                IVList.add(gIV);
                                                AtkList.add(gAtk);
                                                DefList.add(gDef);
                                                StaList.add(gSta);
                                                LevelList.add(gLvl);


                                            }
                                        }
                                    }
                                }
                            }
                            }
                        }

                        if (IVcomb>0){
                            IVcomb2 = 0;

                            Double[] IVArray = new Double[IVcomb];
                            Integer[] AtkArray = new Integer[IVcomb];
                            Integer[] DefArray = new Integer[IVcomb];
                            Integer[] StaArray = new Integer[IVcomb];
                            Double[] LevelArray = new Double[IVcomb];

                            IVList.toArray(IVArray);
                            AtkList.toArray(AtkArray);
                            DefList.toArray(DefArray);
                            StaList.toArray(StaArray);
                            LevelList.toArray(LevelArray);



                            double maxIV = 0,minIV=100;
                            int maxAtk =0;
                            int maxDef=0;
                            int maxSta=0;
                            double maxLvl=0;

                            int minAtk=0;
                            int minSta=0;
                            int minDef=0;
                            double minLvl=0;

                            for (int u = 0; u <IVcomb; u++){
                                if (IVArray[u]>=maxIV){
                                    maxIV = IVArray[u];
                                    maxAtk = AtkArray[u];
                                    maxDef = DefArray[u];
                                    maxSta = StaArray[u];
                                    maxLvl = LevelArray[u];
                                }
                                if (IVArray[u]<=minIV){
                                    minIV = IVArray[u];
                                    minAtk = AtkArray[u];
                                    minDef = DefArray[u];
                                    minSta = StaArray[u];
                                    minLvl = LevelArray[u];
                                }
                                avgIV += IVArray[u];
                                IVcomb2++;
                            }

                            if(IVcomb2!= 0){
                                avgIV = (avgIV/IVcomb2);

                                avgIVTV.setText(String.format("%.1f",avgIV));

                                minIVTV.setText(String.format("%.1f",minIV));


                                maxIVTV.setText(String.format("%.1f",maxIV));
                            }
                        }

                        // IVcomb2 is non-zero only when this row's search produced matches.
                        if(IVcomb2>0){
                            NameList.add(calcData.Names[candyNameIndex+row]);
                        }



                    }

                    // One matching member names itself. With several, the last one in table order
                    // is shown along with a toast.
                    if(!NameList.isEmpty()){
                        if (NameList.toArray().length == 1){
                            nameDisplay.setText(NameList.get(0));
                        }else {
                            Toast.makeText(getApplicationContext(),"multiple Possible pokemons, displayed the evolved version",Toast.LENGTH_LONG).show();
                            nameDisplay.setText(NameList.get(NameList.size()-1));
                        }
                    }else{
                        Toast.makeText(getApplicationContext(),"Unable to find IV",Toast.LENGTH_LONG).show();
                    }


                }

            
            }else{
                // Reached when the candy text matches no BaseNames entry, or only entry 0.
                Toast.makeText(getApplicationContext(),"Candy Name wrong",Toast.LENGTH_LONG).show();
            }
          
        }else {
            // Reached when CP, HP or stardust was read as 0.
            Toast.makeText(getApplicationContext(),"Unable to read information",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles two command values on the app's action; intents without a "command" extra, including
     * the ones this service sends itself, are ignored.
     */
    private class NLServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if(intent.hasExtra("command")) {

                if(intent.getStringExtra("command").equals("list")) {
                    // "list" rebroadcasts each active notification's title as a notification_event
                    // extra on the same action; those intents carry no command, so this receiver
                    // does not loop on them.
                    StatusBarNotification[] sbn = getActiveNotifications();

                    if(sbn == null ) {
                        Toast.makeText(getApplicationContext(), "Null Notification", Toast.LENGTH_SHORT).show();
                    }else{

                        for (int i = 0; i < sbn.length; i++) {
                            String notificationTitle = sbn[i].getNotification().extras.getString(Notification.EXTRA_TITLE);

                            Intent i1 = new Intent("com.dorteto.oneclickiv.NOTIFICATION_LISTENER_SERVICE");
                            i1.putExtra("notification_event",notificationTitle);
                            i1.setPackage(getPackageName());
                            sendBroadcast(i1);

                            Log.e("Debugg:", "send" + i + ":" +notificationTitle);
                        }

                        Log.e("Debugg:", "received");
                    }
                }else if(intent.getStringExtra("command").equals(showOverlay.READ_COMMAND)) {
                    // The order matters: displayData must fill the fields before calcIV reads
                    // them. calcIV still runs after a failed read, using whatever values remain in
                    // the fields.
                    displayData();
                    calcIV();
                    // The overlay is added only once, and it uses the layout parameters from
                    // showOverlay.overlayParams.
                    if (resultView.getParent() == null) {
                        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(resultView, showOverlay.overlayParams());
                    }
                }
            }
        }
    }
}
