/*
 * Lets the user take or pick a photo, crop it to a square, and then edit it on a SandboxView by
 * layering accessory images, applying a photo effect and adding a frame; the result is exported as
 * a JPEG to share, save to the gallery or pass to the tags screen. The entry dialog starts the
 * camera or gallery, onActivityResult sends either image through doCrop, and the crop result
 * reaches setManipulationBitmap, which sets the sandbox background and the thumbnail used for
 * previews. The bottom bar is filled by loadItemChooseBar with one cached list of views per mode.
 * Done and Share both run photoExportTask, which renders off the main thread into
 * currentExportedFile and then reads it back in onPostExecute. mImageCaptureUri carries the
 * working image path across the camera, gallery and crop round trips.
 */
package com.talbedex.ihipster.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talbedex.ihipster.R;
import com.talbedex.ihipster.controllers.AppPreferenceController;
import com.talbedex.ihipster.cropimage.CropImage;
import com.talbedex.ihipster.helpers.BitmapHelper;
import com.talbedex.ihipster.helpers.FontUtils;
import com.talbedex.ihipster.models.Accessoires;
import com.talbedex.ihipster.photoeffects.factory.EffectFactory;
import com.talbedex.ihipster.photoeffects.interfaces.PhotoEffect;
import com.talbedex.ihipster.views.SandboxView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class PhotoManipulationActivity extends Activity {
    
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult; FILE_UPLOADED is
     * handled in its own branch, so its results never reopen the entry dialog.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int FILE_UPLOADED = 4;

    /**
     * Path of the working image: the camera's output file or the gallery copy, handed to the crop
     * screen and loaded after it; kept across recreation by onSaveInstanceState.
     */
    private Uri mImageCaptureUri;
    /**
     * Entry dialog, set only in setUpEntryDialog; onActivityResult shows it again when a pick or
     * crop does not return RESULT_OK.
     */
    private AlertDialog dialog;
    private ProgressDialog exportProgressDialog;
    ProgressDialog progressDialog;

    /**
     * Bar modes; currentMode starts at 0, which matches none of them, so the first
     * loadItemChooseBar(MODE_WARDROBE,false) in onCreate is not skipped.
     */
    private static final int MODE_WARDROBE = 1;
    private static final int MODE_FILTER = 2;
    private static final int MODE_FRAME = 3;

    private int currentMode = 0;
    
    /**
     * Both stay null until a crop finishes; the thumb is the base for every filter and frame
     * preview.
     */
    private Bitmap currentManipulationBitmap=null;
    private Bitmap currentManipulationBitmapThumb=null;
    /**
     * Per-mode caches of bar views, built on first use and then handed back unchanged on later
     * calls.
     */
    ArrayList<View> wardRobeViewList = null;
    ArrayList<View> filterViewList = null;
    ArrayList<View> frameViewList = null;
    
    public static final String INTENT_KEY_BITMAPURI="__bitmapuri__";
    String currentPhotoManipulationFilePath = null;
    
    PhotoEffect currentEffect = null;
    
    /**
     * Written by outPutImageWorker and read by the export callbacks and the save dialog; null
     * means no usable export.
     */
    File currentExportedFile = null;

/**
 * "accessoires" is the top level, whose entries are subfolders; a subfolder path lists its images
 * instead. The flag tells generateViewsForWardrobeMode to drop its cache.
 */
private String mCurrentAccesoiresFolder="accessoires";
private boolean mCurrentAccesoiresFolderChanged=false;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); 

        setContentView(R.layout.activity_photomanipulation);
        
        // Only a fresh start builds and shows the entry dialog, so after recreation dialog stays
        // null and onActivityResult cannot reopen it.
        if ( savedInstanceState == null )
        {
            setUpEntryDialog();
            Log.e("iHipster","starting dialog...");
            dialog.show();
        }
        else
        {
            // The camera or crop screen may still answer, and both read this path.
            mImageCaptureUri = savedInstanceState.getParcelable(INTENT_KEY_BITMAPURI);
        }

        // The wardrobe needs no chosen image, so the bar can be filled before the user has picked
        // one.
        loadItemChooseBar(MODE_WARDROBE,false);
        
        Button wardRobeBtn = (Button) findViewById(R.id.photomanipulation_wardrobe_button);
        wardRobeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItemChooseBar(MODE_WARDROBE,false);
            }
        });
        
        Button filterBtn = (Button) findViewById(R.id.photomanipulation_filter_button);
        filterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItemChooseBar(MODE_FILTER,false);
            }
        });
        
        Button frameBtn = (Button) findViewById(R.id.photomanipulation_frame_button);
        frameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadItemChooseBar(MODE_FRAME,false);
            }
        });
        
        Button doneBtn = (Button) findViewById(R.id.photomanipulation_done_button);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneButtonClick();
            }
        });
        
        Button shareBtn = (Button) findViewById(R.id.photomanipulation_share_button);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePhoto();
            }
        });
        

        // The sandbox gets this activity as its context.
        getSandBoxView().setContext(this);

        // Applies the app's font to the views under topView.
        FontUtils.setCustomFont(findViewById(R.id.topView), getAssets());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the capture path if the activity is destroyed while the camera or crop screen is
        // in front.
        outState.putParcelable(INTENT_KEY_BITMAPURI, mImageCaptureUri);
    }

    public SandboxView getSandBoxView(){
        return (SandboxView)findViewById(R.id.main_SandboxView);
    }
    
    /**
     * saves the photo to a file
     */
    private void outPutImageWorker()
    {
        // The export is a square whose side is the resolution set in preferences.
        int resolution = AppPreferenceController.getPictureResolution();
        int width,height;
        width = height = resolution;
        
        try{
            // ARGB_8888 takes 4 bytes a pixel, so a resolution of 1000 needs 4,000,000 bytes; an
            // OutOfMemoryError is caught below and, like an IOException, leaves
            // currentExportedFile null so both callers skip their follow-up step.
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            // render the accessioireList
            Bitmap originBitmap = BitmapHelper.getBitmapFromURI(this,
                    currentPhotoManipulationFilePath);
            getSandBoxView().drawOnCanvas(originBitmap,mCanvas);
            // The timestamp in the name gives every export its own file in the external storage
            // root.
            currentExportedFile = new File(Environment.getExternalStorageDirectory(),
                    "tmp_test_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
                    
            FileOutputStream out = new FileOutputStream(currentExportedFile);

            // JPEG at quality 100, the highest setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        }catch(IOException e){
            e.printStackTrace();
            currentExportedFile = null;
        }catch(OutOfMemoryError e){
            currentExportedFile = null;
        }
    }
    
    /**
     * Clearing the field first keeps an older export from being offered if this one fails.
     * onPostExecute runs on the main thread after the render and shows the save dialog only when a
     * file was written.
     */
    protected void onDoneButtonClick()
    {
    	currentExportedFile=null;    	
        photoExportTask task = new photoExportTask(){
            @Override
            public void onPostExecute(Void result) {
            	if ( exportProgressDialog!=null )
            		exportProgressDialog.dismiss();
            	if ( currentExportedFile!=null )
            	{
            		AlertDialog dlg = setUpSaveToDialog();
            		dlg.show();
            	}
            }
        };
        // The progress dialog is shown before execute so it stays up for the whole background
        // render.
        exportProgressDialog = new ProgressDialog(this);
        exportProgressDialog.setMessage("Please wait...");
        exportProgressDialog.show();
        task.execute((Void)null);
    }
    
    /**
     * Runs the same export as Done, then on success sends the file with ACTION_SEND through a
     * chooser.
     */
    private void sharePhoto(){
        currentExportedFile=null;        
        photoExportTask task = new photoExportTask(){
            @Override
            public void onPostExecute(Void result) {
                if ( exportProgressDialog!=null )
                    exportProgressDialog.dismiss();
                if ( currentExportedFile!=null ) {
                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("image/jpeg");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "iHipster Photo");
                    sharingIntent.putExtra(Intent.EXTRA_TITLE, "This is an Photo edited with the iHipster App.");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "this is a text of the app.");
                    // EXTRA_STREAM carries a file Uri pointing at the exported JPEG.
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(currentExportedFile)); 
                    startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            }
        };
        exportProgressDialog = new ProgressDialog(this);
        exportProgressDialog.setMessage("Please wait...");
        exportProgressDialog.show();
        task.execute((Void)null);
    }
    
    
    /**
     * Rebuilds the bar only when the mode changes, unless force is set; force is needed when the
     * wardrobe folder changes, since the mode stays MODE_WARDROBE.
     */
    private void loadItemChooseBar(int mode,boolean force)
    {
    	if ( force==false && mode==currentMode)
    		return;
    	
    	currentMode=mode;
        LinearLayout itemLayout = (LinearLayout) findViewById(R.id.photomanipulation_itemChooseLayout);
        // Detaching the old views matters because the cached lists are added again later and a
        // View can have only one parent.
        itemLayout.removeAllViews();
        
        ArrayList<View> views = generateViewsForMode(mode);

        for (View v : views){
            itemLayout.addView(v);
        }
    }

    /**
     * An unknown mode gives an empty list, which leaves the bar cleared. So do filter and frame
     * mode while no image is chosen, since their previews are drawn on it.
     */
    private ArrayList<View> generateViewsForMode(int mode) {
        if (mode == MODE_WARDROBE)
            return generateViewsForWardrobeMode();
        if (currentManipulationBitmapThumb == null)
            return new ArrayList<View>();
        if (mode == MODE_FILTER)
            return generateViewsForFilterMode();
        if (mode == MODE_FRAME)
            return generateViewsForFrameMode();

        return new ArrayList<View>();
    }
    

    private ArrayList<Accessoires> getAccessoiresFromAssetsDir(String dir)
    {
        ArrayList<Accessoires> drawables = new ArrayList<Accessoires>();

        if (dir.equals("accessoires")) {
            try {
                String files[] = getAssets().list(dir);

                for (String file : files) {
                    Drawable d;
                    try {
                        d = Drawable.createFromStream(getAssets().open(dir + "/" + file + "/icon@2x.png"), null);
                        Accessoires accessoires = new Accessoires();
                        accessoires.isFolder = true;
                        accessoires.filename = dir + "/" + file;
                        accessoires.thumbfilename = dir + "/thumb/" + file;
                        accessoires.thumbDrawable = d;
                        drawables.add(accessoires);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {

            // The back item points at the top "accessoires" folder and is marked as a folder, so
            // tapping it reopens the top level; frames have no back item.
            if ( !dir.equals("frames") )
            {
                Accessoires accessoires = new Accessoires();
                accessoires.filename="accessoires";
                accessoires.thumbDrawable = this.getResources().getDrawable(R.drawable.back);
                accessoires.isFolder = true;
                accessoires.isBack=true;
                drawables.add(accessoires);
            }
          
            try {                
                // For dir "accessoires/x" and file "a.png" the item gets filename
                // "accessoires/x/full/a.png" and thumbfilename "accessoires/x/preview/a.png".
                String files[] = getAssets().list(dir + "/full");
                Log.v("iHipster", "Loading accessoires from folder: " + dir + "/full");

                for (String file : files) {
                    if (file.endsWith(".png")) {
                        Drawable d;
                        try {
                            InputStream preview = getAssets().open(dir + "/preview/" + file);
                            d = Drawable.createFromStream(preview, null);
                            preview.close();
                            Accessoires accessoires = new Accessoires();
                            accessoires.filename = dir + "/full/" + file;
                            accessoires.thumbfilename = dir +"/preview/" + file;
                            accessoires.thumbDrawable = d;
                            accessoires.isFolder = false;
                            drawables.add(accessoires);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return drawables;
    }
    
    /**
     * Drops the cache when the folder has changed, then builds one view per item from
     * getAccessoiresFromAssetsDir.
     */
    private ArrayList<View> generateViewsForWardrobeMode() {
        if (mCurrentAccesoiresFolderChanged)
        {
            wardRobeViewList=null;
            mCurrentAccesoiresFolderChanged=false;
        }
        
        if (wardRobeViewList == null) {
            wardRobeViewList = new ArrayList<View>();
            ArrayList<Accessoires> drawables = getAccessoiresFromAssetsDir(mCurrentAccesoiresFolder);
            
            LayoutInflater inflater = LayoutInflater.from(this);
            
            View.OnClickListener listener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onThumbImageClicked(v);
                }
            };

            for (Accessoires d : drawables) {                
                View v;
                    
                ImageView i;
                
                // The back item is a bare ImageView without the item layout; every view is tagged
                // with its Accessoires, which onThumbImageClicked reads back.
                if ( d.isBack )
                {
                    i= new ImageView(this);
                    v = i;
                }
                else
                {
                    v = inflater.inflate(R.layout.photomanipulating_item, null, false);
                    i= (ImageView) v.findViewById(R.id.photomanipulating_item_imageView);
                }
                v.setTag(d);
                v.setOnClickListener(listener);                
                i.setImageDrawable(d.thumbDrawable);

                wardRobeViewList.add(v);
            }
            
            return wardRobeViewList;
        }
        return wardRobeViewList;
    }
    
    /**
     * Frame previews are the thumb with the frame drawn over it. Each view is tagged with the
     * full-size frame path as a String, unlike the wardrobe views, because onFrameImageClicked
     * casts the tag to String.
     */
    private ArrayList<View> generateViewsForFrameMode(){
        
        if ( frameViewList==null ) {
            frameViewList = new ArrayList<View>();
            ArrayList<Accessoires> drawables = getAccessoiresFromAssetsDir("frames");
            
            LayoutInflater inflater = LayoutInflater.from(this);
                    
            View.OnClickListener listener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onFrameImageClicked(v);
                }
            };

            for (Accessoires d : drawables) {
                View v = inflater.inflate(R.layout.photomanipulating_item, null, false);
                v.setTag(d.filename);
                v.setOnClickListener(listener);
                
                // Drawing into a fresh bitmap of the thumb's size and config keeps the shared
                // thumb unchanged.
                Bitmap bmPreview = Bitmap.createBitmap(currentManipulationBitmapThumb.getWidth(), currentManipulationBitmapThumb.getHeight(), currentManipulationBitmapThumb.getConfig());
                
                Canvas canvas = new Canvas();
                canvas.setBitmap(bmPreview);
                
                canvas.drawBitmap(currentManipulationBitmapThumb, 0f, 0f, null);
                // The preview drawable is cast to BitmapDrawable and resized with BitmapHelper to
                // the thumb's width, then drawn at the top left corner.
                Bitmap frame = BitmapHelper.getResizedBitmap(((BitmapDrawable )d.thumbDrawable).getBitmap(), currentManipulationBitmapThumb.getWidth());
                
                canvas.drawBitmap(frame, 0f, 0f, null);
                
                ImageView i = (ImageView) v.findViewById(R.id.photomanipulating_item_imageView);
                i.setImageBitmap(bmPreview);

                frameViewList.add(v);
            }
            
            return frameViewList;
        }
        return frameViewList;
    }
    
    // Synchronized: the preview task builds the list off the main thread, and a tap on the filter
    // button waits for it rather than showing it half built.
    private synchronized ArrayList<View> generateViewsForFilterMode() {
        // Runs every effect from EffectFactory once on the thumb for its preview; each view is
        // tagged with its effect for onFilterImageClicked. The first call usually comes from
        // photoEffectThumbGenerationTask right after an image is set.
        if (filterViewList == null){
            
            filterViewList = new ArrayList<View>();
            List<PhotoEffect> effects = EffectFactory.getEffects();
            
            View.OnClickListener listener = new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    onFilterImageClicked(v);
                }
            };
            
            LayoutInflater inflater = LayoutInflater.from(this);
            
            for ( PhotoEffect effect : effects ){
                View v = inflater.inflate(R.layout.photomanipulating_item, null, false);
                
                v.setOnClickListener(listener);
                v.setTag(effect);
                
                ImageView i = (ImageView) v.findViewById(R.id.photomanipulating_item_imageView);
                i.setImageBitmap(effect.runEffect(currentManipulationBitmapThumb));
                filterViewList.add(v);
            }
            
            return filterViewList;
        }
        return filterViewList;
    }

    /**
     * A folder item switches the current folder, raises the change flag and forces a wardrobe
     * reload. Any other item decodes its full-size asset and adds it to the sandbox as a new
     * layer; running out of memory shows a toast and adds nothing.
     */
    public void onThumbImageClicked(View v)
    {
        try {        
            Accessoires accessoires = (Accessoires)v.getTag();
            
                if ( accessoires.isFolder )
                {
                    mCurrentAccesoiresFolder=accessoires.filename;
                    mCurrentAccesoiresFolderChanged=true;
                    loadItemChooseBar(MODE_WARDROBE,true);
                }
                else
                {
                    String filename = accessoires.filename;
                    Drawable d;
                    // The cast to BitmapDrawable needs the asset to decode as a bitmap image, such
                    // as the png files listed.
                    d = Drawable.createFromStream(getAssets().open(filename), null);
                    Bitmap bitmap = ((BitmapDrawable )d).getBitmap();
                    getSandBoxView().addBitmap(bitmap);
                }
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch(OutOfMemoryError e){
             Toast.makeText(this, "No more Memory!",Toast.LENGTH_SHORT).show();  
             e.printStackTrace();
        }
    }
    
    /**
     * The tag is the full-size frame path set in generateViewsForFrameMode; the decoded image
     * becomes the sandbox frame.
     */
    public void onFrameImageClicked(View v)
    {
        try {        
            String filename = (String)v.getTag();
            Drawable d;
            d = Drawable.createFromStream(getAssets().open(filename), null);
            Bitmap bitmap = ((BitmapDrawable )d).getBitmap();
            getSandBoxView().setFrame(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The chosen effect goes into a field that photoEffectApplyTask reads. The progress dialog is
     * created once and cannot be cancelled, so it blocks further taps until the task's
     * onPostExecute hides it.
     */
    public void onFilterImageClicked(View v){
        
        currentEffect = (PhotoEffect)v.getTag();
        
        if ( progressDialog==null )
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        
        new photoEffectApplyTask().execute();
    }

    /**
     * Called from photoEffectApplyTask.doInBackground with the effect chosen last.
     */
    public void applyPhotoEffectInSandbox() {

   getSandBoxView().setPhotoEffect(currentEffect);
    }

    /**sets the Bitmap to use in the photo manipulation
     * @param filePath path of the image to use
     */
    private void setManipulationBitmap(String filePath)
    {
        currentPhotoManipulationFilePath = filePath;
        Bitmap bitmap = BitmapHelper.getScreenScaledBitmapFromURI(this,filePath);
        currentManipulationBitmap=bitmap;
        currentManipulationBitmapThumb=BitmapHelper.getThumbBitmap(bitmap);
        new photoEffectThumbGenerationTask().execute();
        getSandBoxView().setBackground(this.currentManipulationBitmap);
           
        getSandBoxView().invalidate();
    }

    /**
     * Item 0 starts the camera with EXTRA_OUTPUT set to a new tmp_avatar file so the full image is
     * written there; item 1 opens a chooser for any image. Cancelling the dialog finishes the
     * activity, since there is nothing to edit yet.
     */
    public void setUpEntryDialog() {
        final String[] items = new String[] { "Take from camera", "Select from gallery" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Image");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                public void onClick( DialogInterface dialog, int item ) {
                        if ( item == 0 ) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                            mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                           
                            Log.v("iHipster","making photo, saving it into: "+String.valueOf(mImageCaptureUri));

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                            try {
                                    // Without a camera app, ActivityNotFoundException is only
                                    // logged, and the dialog is dismissed anyway.
                                    startActivityForResult(intent, PICK_FROM_CAMERA);
                            } catch (ActivityNotFoundException e) {

                                    e.printStackTrace();
                            }
                        } else { // pick from file
                            Intent intent = new Intent();

                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);

                            startActivityForResult( Intent.createChooser(intent,
                                    "Complete action using"), PICK_FROM_FILE);

                        }

                        dialog.dismiss();
                }
            } );

        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                
                finish();
            }});
        
        dialog=builder.create();
    }

    /**
     * Both actions do nothing when no export exists. Item 0 opens PhotoTagsActivity with the
     * export path and waits for FILE_UPLOADED; item 1 adds the file to the MediaStore image
     * collection.
     */
    public AlertDialog setUpSaveToDialog() {
        final String[] items = new String[] { "Upload to iHipster", "Save to Gallery" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Choose Action");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

                public void onClick( DialogInterface dialog, int item ) {
                	
                	if ( currentExportedFile!=null )
                	{
                		
                		// upload
	                	if ( item==0 )
	                	{
	                		Intent newAct = new Intent().setClass(PhotoManipulationActivity.this, PhotoTagsActivity.class);
	                		
	                		newAct.putExtra(PhotoTagsActivity.PHOTO_FILENAME, currentExportedFile.getAbsolutePath());
	                		startActivityForResult(newAct,FILE_UPLOADED);
	                		
	                	}
	                	else
	                	{
	                		try {
	                		Log.v("iHipster","Saving to gallery"+currentExportedFile.getAbsolutePath());
	                		// insertImage gives the content URL of the new gallery entry, or null,
	                		// and that value is only logged.
	                		String url = android.provider.MediaStore.Images.Media.insertImage(PhotoManipulationActivity.this.getContentResolver()
	                				, currentExportedFile.getAbsolutePath()
	                				, "iHipster Photo", "iHipster generated Photo");
	                		Log.v("iHipster","Saved to gallery"+url);
	                		} catch(FileNotFoundException e)
	                		{
	                			e.printStackTrace();
	                		}
	                	}
                	}
                	
                	dialog.dismiss();
                }
            } );

        return builder.create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if ( requestCode==FILE_UPLOADED )
    	{
    		// PHOTOUPLOAD_IN_PROGRESS from the tags screen closes this screen as well. Any other
    		// result from it leaves this screen open.
    		if ( resultCode==PhotoTagsActivity.PHOTOUPLOAD_IN_PROGRESS)
    		{
    			finish();
    		}
    	}
    	else
    	{
	        // Any non-OK result from the camera, gallery or crop reopens the entry dialog so the
	        // user can choose again. When dialog is null, as after recreation, such results go on
	        // to the switch, where only the crop case checks resultCode itself.
	        if ( this.dialog!=null && resultCode != RESULT_OK ) {
	            // canceling pullup the dialog again
	            this.dialog.show();
	            return;
	        }

	        if (data != null)
	            Log.v("iHipster", "onActivityResult "+requestCode+" result: "+resultCode+" data: "+data.getData());
	        else
	            Log.v("iHipster", "onActivityResult "+requestCode+" result: "+resultCode+" data: null");

	        switch (requestCode) {
	            case PICK_FROM_FILE:
	                    // A gallery pick is copied to a new tmp_avatar file, and mImageCaptureUri
	                    // points at that copy, so the crop always works on a file path. The copy
	                    // only happens when external storage is writable and the source exists.
	                    // Without a copy the user is told and can pick again.
	                    String selectedImagePath = getPath(data.getData());

	                    File f=new File(Environment.getExternalStorageDirectory(),
	                            "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
	            				
	                    mImageCaptureUri = Uri.fromFile(f);
	                    
	                    try {

	                            File sdCard = Environment.getExternalStorageDirectory();
	                            if (sdCard.canWrite()) {

	                                File src = new File(selectedImagePath);
	                                
	                                if ( src.exists() )
	                                {
		                                // transferFrom copies source.size() bytes starting at
		                                // position 0, and the finally block closes both channels
		                                // even when the copy throws.
		                                FileChannel source = new FileInputStream(src).getChannel();
		                                FileChannel destination = new FileOutputStream(f).getChannel();
		                                
		                                try {
		                                    destination.transferFrom(source, 0, source.size());
		                                } finally {
		                                    source.close();
		                                    destination.close();
		                                }
	                                }
	                            }
	                    } catch (Exception e) {
	                            // Deleting the partial copy on any failure makes the exists check
	                            // below treat the pick as unreadable.
	                            f.delete();
	                    }
	                    if (!f.exists()) {
	                            Toast.makeText(this, "The picked image could not be read.", Toast.LENGTH_LONG).show();
	                            if (this.dialog != null)
	                                this.dialog.show();
	                            break;
	                    }
	
	                    doCrop();
	                    
	                    break;
	
	            // The camera wrote to mImageCaptureUri through EXTRA_OUTPUT, so the crop can read
	            // that path directly.
	            case PICK_FROM_CAMERA:
	                    doCrop();
	
	                    break;
	
	            case CROP_FROM_CAMERA:
	                    // On success the path that was handed to the crop screen is loaded as the
	                    // image to edit.
	                    if (resultCode == RESULT_OK) {
	                            String path = mImageCaptureUri.getPath();
	                            
	                            System.out.println("path " + path);
	                            setManipulationBitmap(path);
	                    }
	                    break;
	        }
    	}
    }

    /**
     * managedQuery ties the cursor to the activity's lifecycle; getColumnIndexOrThrow throws if
     * the DATA column is missing, and the first row's value is returned.
     */
    public String getPath(Uri uri) {
            String[] projection = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            startManagingCursor(cursor);
            int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
    }

    /**
     * Asks the crop screen for a 1:1 scaled crop whose output is the export resolution on both
     * sides; the answer comes back as CROP_FROM_CAMERA.
     */
    private void doCrop() {

        Intent intent = new Intent(this,CropImage.class);
        intent.putExtra("image-path", mImageCaptureUri.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AppPreferenceController.getPictureResolution());
        intent.putExtra("outputY", AppPreferenceController.getPictureResolution());

        startActivityForResult(intent, CROP_FROM_CAMERA);
    }
   
    // ----------------------------------------------------------------
    // Async Task classes
    // ----------------------------------------------------------------
    
    private class photoExportTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Renders and writes the export off the main thread; callers override onPostExecute in an
         * anonymous subclass to act on currentExportedFile.
         */
        @Override
        protected Void doInBackground(Void... params) {
            
            outPutImageWorker();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
    
    /**
     * Builds the filter previews in the background after an image is set, so the cached list is
     * usually ready when the filter button is tapped; nothing is returned because the result stays
     * in filterViewList.
     */
    private class photoEffectThumbGenerationTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params) {
            generateViewsForFilterMode();
            return null;
        }
    }
    
    /**
     * The effect is set on the sandbox in the background, and onPostExecute on the main thread
     * redraws it and hides the progress dialog.
     */
    private class photoEffectApplyTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(Void... params) {
            applyPhotoEffectInSandbox();
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            getSandBoxView().invalidate();
            // hide keeps the dialog object, which onFilterImageClicked shows again on the next
            // tap.
            progressDialog.hide();
        }
    }
}
