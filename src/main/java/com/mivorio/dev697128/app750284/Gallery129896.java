/*
 * Shows a grid of photo thumbnails listed in a resource array and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. onCreate sizes square
 * thumbnails from the screen width and attaches a GalleryAdapter. It also registers a receiver for
 * wallpaper changes, which onDestroy unregisters. Before any storage permission request, the
 * context menu stores the chosen position in pendingItemId, so onRequestPermissionsResult can
 * resume with setAsWallpaper. Setting a wallpaper either streams the asset straight into
 * WallpaperManager, or copies it to public Pictures storage, resolves a MediaStore URI and offers
 * an ATTACH_DATA chooser. Sharing sends a content URI for FileAssetProvider.
 */
package com.mivorio.dev697128.app750284;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery129896 extends MivorioActivity {

    /**
     * Extra key under which the tapped grid position is passed to the detail activity.
     */
    static final String EXTRA_INDEX_POSITION = "index_position";

    /**
     * Decided once per instance from DeviceUtils. When false, the wallpaper menu entry is never
     * added and both wallpaper code paths are skipped.
     */
    private boolean canSetWallpaper = !DeviceUtils.isWallpaperRestricted();
    private boolean canShare = true;
    /**
     * Set just before a direct WallpaperManager write, and cleared either by the receiver or on
     * IOException. The success toast therefore appears only while such a write from this activity
     * is pending.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * A value of 1 selects a grid with spacing decoration; any other value selects a vertical
     * list. Nothing in this class changes it.
     */
    private int layoutType = 1;

    /**
     * Shared by all instances; isParentReachable passes it this activity together with a fixed
     * key.
     */
    private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();
    GalleryAdapter adapter;
    /**
     * -1 means unset; onCreate replaces it with the default from IndexUtils.
     */
    int photoIndex = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

    @Override
    protected boolean isParentReachable() {
        return parentResolver.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity(){
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return false;
    }

    @Override
    public String[] getParentClassNamesArray(){
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery129896_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast also arrives for wallpaper changes made by other apps. The flag keeps
            // those from producing a toast unless a write from here is pending.
            if(wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired in these
        // callbacks.
        registerReceiver(wallpaperReceiver, filter);

        if(photoIndex == -1){
            photoIndex = IndexUtils.getDefaultIndex(this);
        }

        setToolbarTitle(R.string.Gallery129896_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            // Calculate the optimal thumbnail size based on screen size
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // On a 1920x1080 landscape display this gives min(640, 360) = 360.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Based on the thumbnail size calculate how many columns will fit on screen
            columnCount = display.getWidth() / thumbSize;
            // Rounds the column count up when the width is not an exact multiple. With the numbers
            // above, 1920 / 360 is 5 in integer division but 5.33 as a double, so the count
            // becomes 6. The recalculation that follows then gives 1920 / 6 = 320, so the cells
            // fill the width exactly.
            if(columnCount < (double) display.getWidth() / thumbSize){
                columnCount += 1;
            }

            // Use that number of columns to calculate the exact thumbnail size to fill screen
            thumbSize = display.getWidth() / columnCount;

            // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a
            // full relayout.
            recyclerView.setHasFixedSize(true);

            layoutManager = layoutType == 1 ? new GridLayoutManager(this, columnCount) :
                                new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // Created only after thumbSize is final, because each ThumbnailHolder reads thumbSize
            // when it is built.
            adapter = new GalleryAdapter(this);
            if(layoutType == 1){
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Runs even when the layout has no recycler view.
        AdHelper.setupAds(this, adLayout);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Must stay paired with the registration in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onPause(){
        super.onPause();

    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Menu items carry the adapter position as their item id. -1 (RecyclerView.NO_POSITION)
        // cannot name a photo, so the item is passed to the superclass.
        if (itemId == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1: //set as wallpaper
                if (canSetWallpaper) {
                    // The request code and the position are stored before asking for permission.
                    // The answer arrives later in onRequestPermissionsResult, which reads
                    // pendingItemId.
                    permissionRequestCode = 2;
                    pendingItemId = itemId;
                    if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
                            // Show an explanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which ) {
                                    switch( which ) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // Uses the stored request code 2, the same value
                                            // onRequestPermissionsResult matches.
                                            ActivityCompat.requestPermissions( Gallery129896.this, new String[ ] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode );
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            break;
                                        case DialogInterface.BUTTON_NEUTRAL:
                                            break;
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder( this ).setMessage( message )
                                    .setPositiveButton( android.R.string.ok, buttonClickListener )
                                    .setNegativeButton( android.R.string.cancel, buttonClickListener );
                            builder.create( ).show( );
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2 );
                        }
                    }
                    else {
                        // Permission is already held, so the wallpaper is set at once for the
                        // stored position.
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;

            case 3: //share
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);

                        shareIntent.setType("image/jpeg");
                        // itemId is the adapter position and is used directly as the index into
                        // the photo files array.
                        String photoAssetPath = getPhotoAssetPath(itemId);
                        if (photoAssetPath != "") {
                            // The path after the authority is the asset path; FileAssetProvider
                            // reads it back by dropping the leading slash.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev697128.app750284.provider.FileAssetProvider/" + photoAssetPath));
                            // Wrapping the intent in a chooser makes the system show the app
                            // picker on every share.
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                }
                break;

            // Group 2 is consumed without any action; onCreateContextMenu adds items only in
            // groups 1 and 3.
            case 2:
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Set to 2 when the wallpaper item is chosen, and read by the OK button of the rationale
     * dialog.
     */
    int permissionRequestCode;
    /**
     * Adapter position kept between the menu choice and the permission answer.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[ ],
                                           final int[] grantResults ) {
        switch ( requestCode ) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the wallpaper action that was waiting on the permission, using the
                    // position saved in onContextItemSelected.
                    setAsWallpaper(pendingItemId);
                }
                return;
            }
            default: {
                // Any other request code is left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        return super.onOptionsItemSelected( item );
    }

    private String getPhotoAssetPath(int index){
        String[] photoFilesArray = getResources().getStringArray(R.array.Gallery129896_photo_files);
        // Prefixes the gallery folder to the array entry, so name.jpg becomes
        // Gallery129896/gallery_750284_697128_129896/name.jpg.
        return photoFilesArray[index] != "" ? "Gallery129896/gallery_750284_697128_129896/" + photoFilesArray[index] : "";
    }

    @SuppressWarnings("deprecation")
    private void setAsWallpaper(int photoIndex){
        if(canSetWallpaper) {
            // The direct WallpaperManager write runs only below Gingerbread and only when
            // WallpaperUtils reports no attach-data support. Every other case takes the chooser
            // path below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperUtils.supportsAttachData()) {
                String photoAssetPath = getPhotoAssetPath(photoIndex);
                if (photoAssetPath != "") {
                    try {
                        // Set before the write so that the ACTION_WALLPAPER_CHANGED broadcast it
                        // causes is recognised and toasted by the receiver.
                        wallpaperPending = true;
                        Resources photoResources = getResources();
                        AssetManager photoAssetManager = photoResources.getAssets();
                        InputStream photoStream = photoAssetManager.open(photoAssetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(photoStream);
                        } finally {
                            // Closed in finally so the asset stream is released even when
                            // setStream throws.
                            photoStream.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Uri uriToUse = null;
                if (canSetWallpaper) {
                    String photoAssetPath = getPhotoAssetPath(photoIndex);
                    if (photoAssetPath != "") {
                        // Copies the asset to a new file in public Pictures storage. The absolute
                        // path of that file is what MediaStore is searched for next.
                        Uri wallpaperUri = createShareUri(photoIndex, canSetWallpaper);
                        File wallpaperFile = new File(wallpaperUri.getPath());
                        String filePath = wallpaperFile.getAbsolutePath();
                        ContentResolver resolver = getContentResolver();
                        // Looks for a MediaStore row whose DATA column equals the copied file's
                        // path. If one exists, its id builds the content URI that is handed to the
                        // chooser.
                        Cursor cursor = resolver
                                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                        MediaStore.Images.Media.DATA + "=? ",
                                        new String[]{filePath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            uriToUse = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uriToUse = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (uriToUse != null) {
                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(uriToUse, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            // Lets whichever app handles ATTACH_DATA read and write the MediaStore
                            // URI.
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            wallpaperIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException e) {
                                // No app handles ATTACH_DATA. The alternative setter from
                                // WallpaperUtils is tried first; otherwise the asset is written
                                // straight to WallpaperManager, as in the pre-Gingerbread branch.
                                if (WallpaperUtils.hasAlternativeSetter()) {
                                    WallpaperUtils.startAlternativeSetter(this);
                                } else {
                                    try {
                                        if (photoAssetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                Resources photoResources = getResources();
                                                AssetManager photoAssetManager = photoResources.getAssets();
                                                InputStream photoStream = photoAssetManager.open(photoAssetPath);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(photoStream);
                                                } finally {
                                                    photoStream.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                    catch (NullPointerException ex) {
                                        ;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the photo's asset to the public Pictures folder and asks the media scanner to index
     * it. Returns null only when there is no asset path. A failed copy is logged and shown as a
     * failure, and the URI is still returned.
     */
    private Uri createShareUri(int itemId, boolean createWallpaper){
        Uri wallpaperUri = null;
        String wallpaperResource = getPhotoAssetPath(itemId);
        if(wallpaperResource != "") {
            Uri baseUri = Uri.parse(wallpaperResource);
            if (baseUri != null) {
                File wallpaperFile = null;
                String sourceName = baseUri.getLastPathSegment();
                // Takes everything from the last dot onward, so photo.jpg gives .jpg.
                String fileSuffix = sourceName.substring(sourceName.lastIndexOf("."));
                String fileName;
                // setAsWallpaper passes true, so the base name is wallpaper and the suffix comes
                // from the source: photo.png becomes wallpaper.png before uniquing. With false,
                // the source name is used as the base name.
                if (createWallpaper) {
                    if (sourceName == null || "".equals(sourceName)) {
                        fileName = "wallpaper";
                        fileSuffix = ".jpg";
                    } else {
                        fileName = "wallpaper";
                        fileSuffix = sourceName.substring(sourceName.lastIndexOf("."));
                    }
                } else {
                    if (sourceName == null || "".equals(sourceName)) {
                        fileName = "image";
                        fileSuffix = ".jpg";
                    } else {
                        fileName = sourceName;
                    }
                }

                File imageDirectory;
                // From API 8 the public Pictures directory is resolved by the platform; older
                // versions build a Pictures path under the external storage root. Both use the
                // same subfolder.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Poke Legend Wallpaper");
                }
                else{
                    imageDirectory = new File(android.os.Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "Poke Legend Wallpaper");
                }
                // The mkdirs result is ignored. If it fails, the copy below raises an IOException,
                // which is logged and shown.
                if(!imageDirectory.exists()){
                    //noinspection ResultOfMethodCallIgnored
                    imageDirectory.mkdirs();
                }
                String imageDirectoryPath = imageDirectory.getAbsolutePath();
                String uniqueFilePath = imageDirectoryPath != null ? uniqueFilePath(imageDirectoryPath, fileName, fileSuffix) : null;
                if (uniqueFilePath != null) {
                    wallpaperUri = Uri.parse(uniqueFilePath);
                    if(wallpaperUri != null){
                        wallpaperFile = new File(wallpaperUri.getPath());
                    }
                }
                if (wallpaperFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(wallpaperResource);
                        copyAssetToFile(afd, wallpaperFile);

                        // Asks the media scanner to index the new file, so it can appear in
                        // MediaStore and gallery apps.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return wallpaperUri;
    }

    private static String uniqueFilePath(String baseFileDirPath, String baseFileName, String baseFileSuffix){
        String uniqueFilePath = null;
        String fileName = baseFileName + baseFileSuffix;
        File wallpaperFile = new File(baseFileDirPath, fileName);
        int uniqueID = 0;
        while(wallpaperFile.exists()){
            uniqueID += 1;
            fileName = baseFileName + uniqueID + baseFileSuffix;
            wallpaperFile = new File(baseFileDirPath, fileName);
        }

        if(wallpaperFile != null){
            uniqueFilePath = "file://" + baseFileDirPath + File.separator + fileName;
        }

        return uniqueFilePath;
    }

    /**
     * Streams the asset through an 8 KB buffer into newFile, creating or truncating it.
     * IOExceptions are printed and rethrown, and the finally block closes whichever streams were
     * opened.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File newFile) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            byte[] buf = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(newFile));
            int read;
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            bis.close();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(bis != null) { bis.close(); }
                if(bos != null) { bos.close(); }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Binds grid cells to the names in the photo index files array. A cell's position is also the
     * item id used by the context menu and passed to the detail activity.
     */
    public final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private Context context;

        private CaptionStore imageLoader = null;
        int photoArrayRes = R.array.Gallery129896_photo_index_files;
        Resources resources = getResources();
        /**
         * Read once, when the adapter is constructed, from the enclosing activity's resources.
         */
        String[] photoFileNames = resources.getStringArray(photoArrayRes);

        public GalleryAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            imageLoader = CaptionStore.getInstance(context);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) h;
            if (holder == null || holder.thumbnail == null) {
                return;
            }

            String photoFile = "Gallery129896/gallery_750284_697128_129896/" + photoFileNames[position];
            ThumbnailLoadCallback loadedCallback = new ThumbnailLoadCallback(holder.thumbnail, photoFile);
            // The view is tagged with the requested asset path before loading, and the tag is
            // cleared once a drawable is set here. ThumbnailLoadCallback is given the same view
            // and path.
            holder.thumbnail.setTag(photoFile);
            BitmapDrawable thumbnailDrawable = imageLoader.getDrawable(photoFile, loadedCallback);
            if (thumbnailDrawable != null) {
                holder.thumbnail.setImageDrawable(thumbnailDrawable);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            // The grid size follows the photo index files array.
            return photoFileNames.length;
        }

        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the menu's
                // actions is enabled.
                if ( canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener( this );
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if(thumbnail != null){
                    // Every thumbnail is a thumbSize square, as computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(final View view) {
                // May be -1 (NO_POSITION) while the item is being removed; the value is passed on
                // unchanged.
                final int position = getAdapterPosition();
                try {
                    // The detail activity is looked up by name; if the class cannot be found, the
                    // tap does nothing.
                    Class<?> intentClass =
                            Class.forName("com.mivorio.dev697128.app750284.Gallery129896_Content");
                    Intent intent = new Intent(Gallery129896.this, intentClass);
                    // If the detail activity is already in the task, the activities above it are
                    // closed instead of a new copy being stacked on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(EXTRA_INDEX_POSITION, position);
                    ActivityStarter.start(Gallery129896.this, intent);
                } catch (ClassNotFoundException e) {
                    ;
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle( R.string.photo_context_menu_title );
                if ( canSetWallpaper ) {
                    // The group id selects the action in onContextItemSelected (1 for wallpaper, 3
                    // for share), and the item id carries the adapter position.
                    menu.add( 1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if ( canShare ) {
                    menu.add( 3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
