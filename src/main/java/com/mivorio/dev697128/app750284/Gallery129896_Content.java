/*
 * Shows a swipeable gallery of photos bundled as assets, with captions that can be toggled,
 * sharing through a content provider URI, and setting the current photo as wallpaper. The pager
 * adapter builds one viewer fragment for each entry of the photo file array, pairing it by index
 * with the title and caption arrays. It keeps weak references to the fragments it creates, so a
 * caption toggle can reach pages that are off screen. The captionsVisible flag is shared state:
 * onCreate and onRestoreInstanceState load it, page callbacks push it to fragments, and
 * onSaveInstanceState stores it. Setting a wallpaper first secures write-storage permission, then
 * either streams the asset straight to WallpaperManager or copies it to public Pictures storage
 * and hands a media-store URI to an ATTACH_DATA chooser.
 */
package com.mivorio.dev697128.app750284;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery129896_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
	private static MivorioActivity.ParentResolver parentResolver = new MivorioActivity.ParentResolver();
	
	/**
	 * Delegates to the shared static resolver with the fixed key "material".
	 */
	@Override protected boolean isParentReachable() { return parentResolver.isReachable(this, "material"); }
	@Override protected boolean isToolbarEnabled() { return true; }
	@Override protected boolean isDetailActivity() { return true; }		
	/**
	 * Forces the pinned variant of the detail overrides: each unpinned style the base returns,
	 * with or without a background image, maps to its pinned counterpart, and any other style
	 * passes through unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {
		int result = super.getDetailOverridesResId();
		if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			result = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
			result = R.style.DetailOverrides_PinnedNoImage;
		}
		
		return result;
	}
	@Override protected boolean getHandleCustomWindowColor() { return false; }	
	@Override public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }		
    @Override
	protected String getActivityTypeForAnalytics() { return "Photo"; }        
	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery129896_activity_title); }		
	@Override
	protected void setContentView() { setContentView(R.layout.photo_main); }
		
	/////////////////////////
	// Photo viewing stuff //
	/////////////////////////

    private boolean handleIndexExtra = true;
	/**
	 * Computed once when the activity is constructed; it gates the wallpaper options item, the
	 * wallpaper context item and setAsWallpaper.
	 */
	private boolean wallpaperSupported = !DeviceUtils.isWallpaperRestricted();
	/**
	 * Always true here, but still checked before the share options item, the share context item
	 * and the share intent are built.
	 */
	private boolean shareEnabled = true;
	/**
	 * Also decides whether the captions menu item exists at all; when false, onCreateOptionsMenu
	 * removes it.
	 */
	private boolean captionsDefault = true;
	private final BroadcastReceiver wallpaperSetReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a wallpaper write and cleared by the receiver or on failure, so only
	 * wallpaper changes this activity started produce the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Overwritten in onCreate and onRestoreInstanceState, so this initial value only matters until
	 * then.
	 */
	private boolean captionsVisible = captionsDefault;
	/**
	 * Obtained in onCreate and passed to every fragment the adapter creates; it is null before
	 * that.
	 */
	private CaptionStore captionStore = null;
	
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
		    	Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;						
			}
		}
	};
	
	/**
	 * Page count and page content are read from the photo resource arrays on every call. The title
	 * and caption arrays must be at least as long as the file array, or getItem throws for the
	 * extra indexes.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		// Weak references to the instantiated fragments, by position
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public final int getCount() { 
			return getResources().getStringArray(R.array.Gallery129896_photo_files).length;
		}
	
		@Override
		public final Fragment getItem(int i) {
			Fragment result = null;
			
			final Resources res = getResources();
			if (res != null) {		
				final String[] fileNames = res.getStringArray(R.array.Gallery129896_photo_files);
				final String[] titleNames = res.getStringArray(R.array.Gallery129896_photo_titles);
				final String[] captionNames = res.getStringArray(R.array.Gallery129896_photo_captions);
				if (fileNames != null &&
					titleNames != null &&
					captionNames != null) {
					
					// Example: file entry "a.jpg" yields the asset path
					// Gallery129896/gallery_750284_697128_129896/a.jpg, the same layout
					// getPhotoPath builds.
					final String assetPath = "Gallery129896" + "/" + "gallery_750284_697128_129896" + "/" + fileNames[i];
					final String title = titleNames[i];
					final String caption = captionNames[i];
					// A new fragment starts with the activity's caption state at the moment it is
					// created.
					result = PhotoViewerFragment.newInstance(assetPath, title, caption, captionsVisible, captionStore);
				}
			}
			
			return result;
		}
				
		@Override
		public final void destroyItem(final ViewGroup container, final int position, final Object object) {
			super.destroyItem(container, position, object);
			
			// Clears the referent but keeps the map entry, so onOptionsItemSelected sees null for
			// pages that were destroyed.
			final WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		
		@Override
		public final Object instantiateItem(final ViewGroup container, final int position) {
			// If the base adapter already holds a fragment for this position it returns that
			// fragment, so repeated calls from updateFragmentCaptions reuse the page instead of
			// building a new one.
			final Object fragment = super.instantiateItem(container, position);
			
			if (fragment != null) {
				final PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
				final WeakReference<Fragment> oldFragRef = fragmentRefs.get(position);				
				if (oldFragRef != null) {
					oldFragRef.clear();
				}
				
				// Replacing the entry on each call keeps the map pointing at the newest fragment
				// for that position.
				final WeakReference<Fragment> fragRef = new WeakReference<Fragment>(photoFragment);
				fragmentRefs.put(position, fragRef);
			}
			
			return fragment;
		}			
	}

    PhotoPagerAdapter pagerAdapter;	
    PhotoViewPager viewPager;
    int lastPosition = -1;
    /**
     * Returns a chooser that wraps an ACTION_SEND of the photo as image/jpeg, addressed through
     * the app's asset content provider by its asset path. It returns null when sharing is off or
     * the position has no path.
     */
    private Intent createShareIntent(int position) {
    	Intent result = null;
    	if (shareEnabled) {
			Intent shareIntent = null;
			if (shareEnabled) {
				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String path = getPhotoPath(position);
				if (path != "") {					
					// Example: the path Gallery129896/gallery_750284_697128_129896/a.jpg is
					// appended directly after the provider authority, so the provider receives the
					// asset path as the URI path.
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev697128.app750284.provider.FileAssetProvider/" + path));
				} else {
					shareIntent = null;
				}
			}
		
			if (shareIntent != null) {			
				result = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
    	}
    	
    	return result;
    }
    
    /**
     * Returns the asset path for a page, or an empty string for an out-of-range position or an
     * empty entry; callers test for that empty string before using the path.
     */
    private String getPhotoPath(int position) {
    	String path = "";
    
		final Resources res = getResources();
	    final String[] fileNames = res.getStringArray(R.array.Gallery129896_photo_files);
	    if (position >=0 && position < fileNames.length && fileNames[position] != "") {
	    	path = "Gallery129896" + "/" + "gallery_750284_697128_129896" + "/" + fileNames[position]; 
	    }
	    
	    return path;
    }
	
	/**
	 * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the last
	 * page; instantiateItem is used here to fetch the page's fragment.
	 */
	private void updateFragmentCaptions(int position, boolean showCaptions, boolean animate) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			final PhotoViewerFragment fragment =
					(PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionsVisible(showCaptions, animate);		
			}
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keep the captions of the current and the next page in sync while scrolling
		updateFragmentCaptions(position, captionsVisible, false);
		// On the last page, position + 1 equals the count and is skipped by the bounds check.
		updateFragmentCaptions(position + 1, captionsVisible, false);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {}
	
	@Override
	public final void onPageSelected(int newPosition) {
		viewPager.pendingState = null;
		updateFragmentCaptions(newPosition, captionsVisible, false);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null) {
	    	// Disabled features are removed from the inflated menu rather than hidden, so they
	    	// never appear.
	    	if (!captionsDefault) {
	    		menu.removeItem(R.id.captions);
	    	}
	    	
	    	if (!wallpaperSupported) {
	    		menu.removeItem(R.id.set_as_wallpaper);
	    	}
		}
    	
    	if (shareEnabled) {
    		// Share is added in code rather than from the menu resource, and is forced into the
    		// toolbar with its icon.
    		MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
    		if (item != null) {
        		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    		if (item != null) {
	    			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    			item.setIcon(R.drawable.ic_share_black_24dp);	    					    				
	    		}
    		}
    	
        }
    	
    	return super.onCreateOptionsMenu(menu);
    }	
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.captions:
			{
				// Only the visible page animates the change; other live fragments switch
				// instantly, and pages created later pick up the new state from captionsVisible.
				captionsVisible = !captionsVisible;
				final int curItem = viewPager.getCurrentItem();
				updateFragmentCaptions(curItem, captionsVisible, true);
				
				// Walks every position, but only fragments whose weak reference still resolves are
				// updated.
				for (int i = 0; i < pagerAdapter.getCount(); ++i) {
					final WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					final Fragment fragment = ref != null ? ref.get() : null;
					if (i != curItem &&
						fragment != null) {
						final PhotoViewerFragment viewerFrag = (PhotoViewerFragment) fragment;
						viewerFrag.setCaptionsVisible(captionsVisible, false);
					}
				}
			}
			break;
			
		case R.id.share:	   
			{
				Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
				startActivity(shareIntent);
			}
			break;
		case R.id.set_as_wallpaper:
		    // Storage permission comes first; setAsWallpaper then runs either at once or from
		    // onRequestPermissionsResult.
		    ensureStoragePermission();			
		    break;		    
		default:
		    result = super.onOptionsItemSelected(item);
		    break;
		}
		return result;
    }
    
	/**
	 * Holds the request code that the rationale dialog's listener reads when it asks for
	 * permission.
	 */
	private int permissionRequestCode;    
	@TargetApi(Build.VERSION_CODES.M)
	private void ensureStoragePermission() {
		// Request code 2 is what onRequestPermissionsResult matches.
		final int STORAGE_PERMISSION_REQUEST = 2;
 
		permissionRequestCode = STORAGE_PERMISSION_REQUEST;
		// When permission is already granted, the wallpaper is set immediately. Otherwise a
		// rationale dialog or a direct request follows, and the wallpaper is set later only if the
		// grant arrives.
		boolean hasPermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		if (!hasPermission) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {	        
				String message = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(final DialogInterface dialog, final int which) {				
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:		                       	
							ActivityCompat.requestPermissions(Gallery129896_Content.this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
							break;
						case DialogInterface.BUTTON_NEGATIVE:
							// Nothing, user has declined the permission
							break;
						}            				
					}
				};
				
				AlertDialog dialog = new AlertDialog.Builder(this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.create();
				dialog.show();
		    }
		    else {
		        ActivityCompat.requestPermissions(this,
		                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                STORAGE_PERMISSION_REQUEST);
		    }
		} else {
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}	
	
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array is treated as a denial; only the first result is read
				// because exactly one permission is requested.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(viewPager.getCurrentItem());
				}
		
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}	
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {    	
    	super.onCreateContextMenu(menu, v, menuInfo); 
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        
        if (wallpaperSupported) { 
        	// Meaning is carried by group id, not item id: group 1 is wallpaper and group 3 is
        	// share, as matched in onContextItemSelected.
        	menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        
        if (shareEnabled) {
        	menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	boolean result = true;
    	
    	// Acts on the page currently shown, not on the view the menu was opened for.
    	int position = viewPager.getCurrentItem();
    	if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperSupported) {
						ensureStoragePermission();
					}
					break;
				// Group 2 is handled but does nothing; onCreateContextMenu adds no item in that
				// group.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent shareIntent = createShareIntent(position);
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				default:
					result = super.onContextItemSelected(item);
					break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
    	
    	return result;
    }        

	@TargetApi(Build.VERSION_CODES.DONUT)
	private void setAsWallpaper(int position) {
		if (wallpaperSupported) {		
		
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD &&
				!WallpaperUtils.supportsAttachData()) {	
				String assetPath = getPhotoPath(position);
				if (assetPath != "") {
					try {
						// Set before the write so the broadcast that follows setStream finds it
						// true and shows the success toast.
						wallpaperPending = true;
						InputStream iStream = this.getResources().getAssets().open(assetPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(iStream);
						} finally {
							iStream.close();
						}
				    	getActivityTitleForAnalytics(); 
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else {			
				if (wallpaperSupported) {			
					String path = getPhotoPath(position);
					if (path != "") {				
						// Copies the asset out to public storage and returns a file URI for the
						// copy.
						Uri wallpaperUri = createWallpaperUri(position, wallpaperSupported);
						Uri contentUri = null;
						File f = new File(wallpaperUri.getPath());
						String absPath = f.getAbsolutePath();
						ContentResolver cr = getContentResolver();
						// Looks up an existing media-store row by absolute file path. If there is
						// none and the copy exists on disk, a new row is inserted, so a content
						// URI results either way.
						Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Files.FileColumns._ID }, MediaStore.Files.FileColumns.DATA + "=? ",
								new String[] {absPath}, null);
						if (c != null && c.moveToFirst()) {
						    int ID = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
						    contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(ID));
						} else if (f.exists()) {
						    ContentValues cv = new ContentValues();
						    cv.put(MediaStore.MediaColumns.DATA, absPath);
						    contentUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
						}
						if (c != null) {
							c.close();
						}
						if (contentUri != null) {
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							intent.setDataAndType(contentUri, "image/*");
							intent.putExtra("mimeType", "image/*");
							// These grants let the chosen app open the media-store image.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							
							Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
							intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics(); 
							
							try {
								this.startActivity(intentChooser);
							} catch (ActivityNotFoundException e) {
								if (WallpaperUtils.hasAlternativeSetter()) {
									WallpaperUtils.startAlternativeSetter(this);
								} else {
									// Fall back to setting the wallpaper directly
									try {
										if (path != "") {
											try {
												wallpaperPending = true;
												InputStream iStream = this.getResources().getAssets().open(path);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(iStream);
												} finally {
													iStream.close();
												}
										    	getActivityTitleForAnalytics(); 
											} catch (IOException ioe) {
												wallpaperPending = false;
												Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException npe) {
										
									}									
								} 
							}
						}
					}
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private Uri createWallpaperUri(int position, boolean wallpaper) {
		
		Uri result = null;
		String path = getPhotoPath(position);
		if (path != "") {
			File wallpaperDir;
			
			Uri assetUri = Uri.parse(path);
			if (assetUri == null) {
				return null;
			}
			String lastname = assetUri.getLastPathSegment();
			String suffix = lastname.substring(lastname.lastIndexOf("."));
			String prefix = lastname;
			
			if (wallpaper) {
			     if (lastname != null && !"".equals(lastname)) {
			       suffix = lastname.substring(lastname.lastIndexOf("."));
			       // Example: asset a.jpg gives wallpaper.jpg, or wallpaper1.jpg, wallpaper2.jpg
			       // and so on when the earlier names exist.
			       prefix = "wallpaper";
			     } else {
			       suffix = ".jpg";
			       prefix="wallpaper";
			     }
			} else {
			     if (lastname != null && !"".equals(lastname)) {
			       /* nothing to do */
			     } else {
			       suffix = ".jpg";
			       prefix="image";
			     }
			}		
			
			// From Froyo the public Pictures directory comes from the platform; older versions
			// build the same location by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Poke Legend Wallpaper" );
			} else {
				wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator 
						+ "Poke Legend Wallpaper");
			}
			
			// Creates the folder and any missing parents on first use.
			if (!wallpaperDir.exists()) {
				wallpaperDir.mkdirs();
			}			
				
			String uriString = wallpaperDir.getAbsolutePath();
			if (uriString != null) {
				uriString = uniqueFileName(uriString, prefix, suffix);
			}
			if (uriString != null) {
				result = Uri.parse(uriString);
			}
			
			File f = null;
			if (result != null) {
				f = new File(result.getPath());
			}
			
			if (f != null) {
				try {
					// openFd works only for assets stored uncompressed in the APK. Otherwise it
					// throws an IOException, which is caught below and shown as a failure, and the
					// URI is still returned with no file behind it.
					AssetFileDescriptor afd = this.getResources().getAssets().openFd(path);
					copyAssetToFile(afd, f);
					
					// Asks the media scanner to index the new file so it appears in the media
					// store.
					this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));			
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}			
			}					
		}
		
		return result;
	}

	// Returns a file URI in the directory whose name does not exist yet, numbering it if needed
	private static String uniqueFileName(String directory, String prefix, String suffix) {
		String fileName = prefix + suffix;
		File file = new File(directory, fileName);
		int counter = 0;
		while (file.exists()) {
			counter++;
			fileName = prefix + counter + suffix;
			file = new File(directory, fileName);
		}
		return "file://" + directory + File.separator + fileName;
	}

	/**
	 * Streams the asset descriptor's bytes into the file in 8 KB chunks, overwriting any existing
	 * file. Errors are logged and rethrown, so createWallpaperUri shows its failure toast.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
		   InputStream in = null;
		   OutputStream out = null;
		   try {			  
		       byte[] transfer = new byte[8192];
		       in = new BufferedInputStream(afd.createInputStream());
		       out = new BufferedOutputStream(new FileOutputStream(file));
		       while (true) {
		         int read = in.read(transfer);
		         // read returns -1 only at end of stream, and a short chunk is written using its
		         // actual length.
		         if (read == -1) {
		           break;
		         }
		         out.write(transfer, 0, read);
		       }
		   } catch (IOException e) {
			   e.printStackTrace();
			   throw e;			  
		   } finally {			   
			   try {
			       if (in != null) {
			         in.close();
			       }
			       if (out != null) {
			         out.close();
			       }
			   } catch (IOException e) {
				   e.printStackTrace();
				   throw e;
			   }
		   }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		if (outState != null) {
			// The same key is read back in onCreate and onRestoreInstanceState.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The default of true applies only when the bundle lacks the key.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperSetReceiver);
	}
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Gallery129896_activity_title);

		if (savedInstanceState != null) {
			// Restored from the key written in onSaveInstanceState; a fresh start uses
			// captionsDefault instead.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionsVisible = captionsDefault;
		}		
		
		// Set before the adapter is attached, since getItem passes it to every fragment it
		// creates.
		captionStore = CaptionStore.getInstance(this);
				
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);		
		registerReceiver(wallpaperSetReceiver, filter);
		
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());           
        
        viewPager = findViewById(R.id.pager);
        
        // Use the TypedValue class to change DIP units into PX.
        final int margin_in_dips = 16;
		// Example: on a screen with density 2.0, 16 dp becomes 32 px; the cast drops any fraction.
		int margin_in_pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin_in_dips, getResources().getDisplayMetrics());        
        viewPager.setPageMargin(margin_in_pixels);
        
        viewPager.setAdapter(pagerAdapter);
        
        viewPager.setOnPageChangeListener(this);
        if (handleIndexExtra) {
        	final Bundle extras = getIntent().getExtras();
        	// The extra names the page to open; -1 when it is absent, which leaves the pager on
        	// its first page.
        	final int indexExtra = extras != null ? extras.getInt(Gallery129896.EXTRA_INDEX_POSITION, -1) : -1;
	        if (indexExtra != -1) {
	        	viewPager.setCurrentItem(indexExtra, false);		        	
	        }	        
        }
               
        AdHelper.addBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPlacement.TOP);    
	}
	
	@Override protected void onStart() {
	   	super.onStart();	   	
	}	
	
	@Override
	protected void onStop() {
		super.onStop();
	}	

	@Override protected void onPause() {
		super.onPause();
	}	
		
	@Override protected void onResume() {
		super.onResume();
	}	
	
	@Override public void onBackPressed() {
		super.onBackPressed();
	}			
}
