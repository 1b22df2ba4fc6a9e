/*
 * Lets the user pick a page source (camera capture, gallery image, document picker or cover page
 * screen) and uploads the chosen file as the next page of the Fax being composed. onCreate reads
 * the Fax from the "composeObjectObject" extra or creates one, and when that Fax is not
 * mid-composition it asks the server to drop leftover pages. Picker results arrive in
 * onActivityResult, which resolves a local path into selectedFilePath and starts an asynchronous
 * upload: images are re-encoded first, documents go unchanged. The callback apiResponseProcessing
 * then appends selectedFilePath to the Fax and opens the preview, so that field must still name
 * the uploaded file when the server answers.
 */
package biz.galtetix.galtetix_android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.GoogleAnalyticsTrackingHelper;
import biz.galtetix.galtetix_android.helper.MimeTypeHelper;
import biz.galtetix.galtetix_android.helper.ToastHelper;
import biz.galtetix.galtetix_android.helper.UserPrefHelper;
import biz.galtetix.galtetix_android.model.Fax;
import biz.galtetix.galtetix_android.model.apiresponse.BaseApiResponse;
import biz.galtetix.galtetix_android.model.apiresponse.RemovePageParams;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Params;
import biz.galtetix.galtetix_android.model.apiresponse.UploadPage2Result;
import biz.galtetix.galtetix_android.net.HttpWebApiCall;
import biz.galtetix.galtetix_android.utils.Utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * This Activity provides the UI components for selecting pages to send. The user can take Pictures
 * from the camera, select pictures from a media Gallery, select documents (PDFs, Word, TXT) from the
 * documents folder, or select a predesigned Cover Page for sending a fax with a fax header
 */
public class AddPageActivity extends FaxActionBarActivity
										   implements View.OnClickListener, BaseApiResponse, AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "AddPageActivity";

	//Views from UI
	//To select from
	private LinearLayout llCamera;					//Camera
	private View llGallery;								//Gallery
	private LinearLayout llDocuments;				//Documents
	private LinearLayout llCoverPage;				//Cover Page
	private RelativeLayout llPictures;				//Pictures
	private RelativeLayout llText;					//Text
	private ImageView imPictures;					//Icon Pictures
	private ImageView imText;						//Icon Text
	private RadioButton rbText;						//Text
	private RadioButton rbPicture;					//Pictures
	private TextView tvText;						//Text
	private TextView tvPictures;					//Pictures

	//Util
	private String selectedFilePath;				//URI from activity result

	//The Fax to create
	private Fax composeFax;							//The new Fax that we are composing

	//Definitions
	/**
	 * The following codes are private types used to decide what kind of data is sent from the activity
	 * result of an image selected. We need to know if the image was taken directly from the camera, or
	 * chosen from the gallery, or a document, so we know how to process the image and send it back to
	 * the server. The Images need to be compressed and sized, the Documents need to be sent on the
	 * the same format as they are.
	 */
	private static final int CAMERA_PICTURE = 9;
	private static final int GALLERY_PICTURE = 10;
	/**
	 * These three values must stay distinct, because onActivityResult tells the picker results
	 * apart only by requestCode; the cover page screen is started without a request code and never
	 * returns here.
	 */
	private static final int SELECT_ATTACHMENT = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_page);

		//Track Page View
		GoogleAnalyticsTrackingHelper.trackScreenView(this, this.getString(R.string.SendFaxScreen));

		//Initialize UI Items
		initializeView();

		//Set Title and back Navigation
		setTitleAndHomeIconEnabled(getResources().getString(R.string.activity_title_send_fax));

		// Try to take the composeFax object passed from the calling activity
		composeFax = (Fax)getIntent().getSerializableExtra("composeObjectObject");

		Log.d(LOG_TAG, "composeFax is NULL = " + (composeFax == null));

		// check if the composeFax object was correctly passed or a new one should be created
		if (composeFax != null){
			Log.d(LOG_TAG, "composeFax isComposingFax() = " + composeFax.isComposingFax());
			// This flag becomes true only after a successful upload in apiResponseProcessing, and
			// it is cleared only by the confirm dialog in onItemClick.
			if(composeFax.isComposingFax()){
				// There is a fax being composed, update navigation bar to show that this an
				// ADD PAGE mode
				setTitleAndHomeIconEnabled(getResources().getString(R.string.activity_title_add_new_page));

				// Check if this Fax has a cover page 
				if (composeFax.hasCoverPage()){
					// if a cover page exists then we need to hide the option for choosing a cover
					// page from the ADD PAGE actionbar
					llCoverPage.setClickable(false);
					llCoverPage.setOnClickListener(null);
					llCoverPage.setVisibility(View.GONE);
				}
			}
			else{
				// There is no fax being composed so this is a treated as a new fax, so a navigation
				// drawer must be initialised
				initNavDrawer();
				// if this Fax is to be sent or to begin composing, make sure that the server does not
				// have pages left from earlier compositions
				removeFaxPagesFromServer(composeFax.getNumPages());
			}
		} else {
			// There is no fax being composed and a new fax object must be created to work on
			composeFax = new Fax();
			// A fresh Fax has no pages on the server yet, so it skips the cleanup that the
			// passed-in branch runs.
			initNavDrawer();
		}
	}

	/**
	 * Method for navigation buttons (Camera, Gallery, Documents, CoverPage) and optimization
	 * options on OnClick event
	 */
	@Override public void onClick(View view) {
		// Clicks are matched by view identity against the fields that initializeView assigns, so
		// initializeView must run before any click arrives.
		if (view == llCamera) {
			//Camera was pressed

			//Track Event
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.CameraAction, R.string.SendFaxScreen);

			//Create intent for taking image from Camera
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			//Check if available
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

				//Create file from camera to call under onActivityResult
				File photoFile = new File(Utils.getCameraFileLocation(this));
				if (photoFile != null) {
					// The camera app writes the full-size photo to this fixed location. The result
					// intent carries no image, so the CAMERA_PICTURE branch of onActivityResult
					// reads the file back from the same location.
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
					startActivityForResult(takePictureIntent, CAMERA_PICTURE);
				}
			}

		} else if (view == llGallery) {
			//Gallery was pressed

			//Track event
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.GalleryAction, R.string.SendFaxScreen);

			//Create intent
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			//Check if available
			if (i.resolveActivity(getPackageManager()) != null) {
				// The picker returns a MediaStore content URI in data.getData(), which
				// getImagePathFromGallery turns into a file path.
				startActivityForResult(i, GALLERY_PICTURE);
			}
		} else if (view == llDocuments) {
			//Documents icon was pressed

			//Track event
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.DocumentsAction, R.string.SendFaxScreen);

			//Create intent for select a new document
			Intent in = new Intent();
			// Only these image, text, PDF and Office MIME types are offered; the chosen file is
			// still checked again by MimeTypeHelper.isFileValidForSend before upload.
			in.setType("*/*");
			in.putExtra(Intent.EXTRA_MIME_TYPES, MimeTypeHelper.allowedMimeTypes.split(","));
			in.setAction(Intent.ACTION_GET_CONTENT);

			//Showing select file dialog
			startActivityForResult(Intent.createChooser(in, getString(R.string.choose_attachment_from)), SELECT_ATTACHMENT);

		} else if (view == llCoverPage) {
			//CoverPage icon was pressed

			//Track event
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.CoverPageAction, R.string.SendFaxScreen);

			//Create intent
			Intent in = new Intent(this, CoverPageActivity.class);
			in.putExtra("composeObjectObject", composeFax);

			//Check if available
			if (in.resolveActivity(getPackageManager()) != null) {
				// Started without a request code, so no cover page result comes back through
				// onActivityResult, and this screen stays on the back stack.
				startActivity(in);
			}
		} else if (view == rbText || view == llText || view == imText || view == tvText) {
			//Text was pressed
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.OptimizeTextAction, R.string.SendFaxScreen);
			// Text and Pictures act as a two-way toggle: each branch activates its own icon, style
			// and radio and deactivates the other's, so exactly one radio stays checked.
			// onActivityResult reads only rbText to choose the optimisation.
			imPictures.setImageDrawable(getResources().getDrawable(R.drawable.pictures_inactive));
			tvPictures.setTextAppearance(this, R.style.TextViewBlueStyle);
			rbPicture.setChecked(false);
			imText.setImageDrawable(getResources().getDrawable(R.drawable.text_active));
			tvText.setTextAppearance(this, R.style.TextViewStyle);
			rbText.setChecked(true);
		} else if (view == rbPicture || view == llPictures || view == imPictures
				|| view == tvPictures) {
			//Pictures was pressed

			//Track event
			GoogleAnalyticsTrackingHelper.sendEvent(this, R.string.SendFaxCategory,
					R.string.OptimizePicturesAction, R.string.SendFaxScreen);
			imPictures.setImageDrawable(getResources().getDrawable(R.drawable.pictures_active));
			tvPictures.setTextAppearance(this, R.style.TextViewStyle);
			rbPicture.setChecked(true);
			imText.setImageDrawable(getResources().getDrawable(R.drawable.text_inactive));
			tvText.setTextAppearance(this, R.style.TextViewBlueStyle);
			rbText.setChecked(false);
		}
	}

	/**
	 * On Activity Result is called when
	 *  - a picture is selected from the gallery
	 *  - a picture is taken from the camera
	 *  - a document is selected from the different sources
	 * 	@param requestCode: decides the response depending on which was the selected code to be called
	 * 	@param resultCode: result code from the activity was carried out properly
	 * 	@param data: is the data passed, and contains the Uri of the selected data
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Default Optimization: 1 Text, 2 Pictures
		int optimization = rbText.isChecked()?1:2;

		// The photo is moved out of the fixed camera location into the cache under a time-stamped
		// name, e.g. Camera_1700000000000.jpg, so each page keeps its own file and the next
		// capture does not overwrite it.
		if (requestCode == CAMERA_PICTURE && resultCode == RESULT_OK) {

			selectedFilePath = getCacheDir() + "/Camera_"
					+ System.currentTimeMillis() + ".jpg";


			try {
				// A failed move or upload shows a toast, and the Fax is left unchanged.
				FileUtils.moveFile(new File(Utils.getCameraFileLocation(this)),
						new File(selectedFilePath));
				// The current page count is sent as the page number, so a Fax that already has 2
				// pages uploads this photo with pageNo 2.
				sendImageToServer(selectedFilePath, composeFax.getNumPages(), optimization);
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.toastAlert(R.string.toast_cannot_attach_document, this).show();
			}


		} else if (requestCode == GALLERY_PICTURE && resultCode == RESULT_OK) {
			selectedFilePath = getImagePathFromGallery(data, getApplicationContext());

			// Unsupported image types are rejected with a toast before any decoding or upload
			// happens.
			if(MimeTypeHelper.isFileValidForSend(this,selectedFilePath)) {
				try {
					sendImageToServer(selectedFilePath, composeFax.getNumPages(), optimization);
				} catch (Exception e) {
					// Also an image that the decoder cannot read
					e.printStackTrace();
					ToastHelper.toastAlert(R.string.toast_image_not_suported, this).show();
				}
			} else {
                ToastHelper.toastAlert(R.string.toast_image_not_suported,this).show();
			}

		} else if (requestCode == SELECT_ATTACHMENT && resultCode == RESULT_OK) {

			Log.d(LOG_TAG, "Request Code = SELECT_ATTACHMENT");

			// Cleared first so that a failed resolution below cannot upload the previous
			// selection.
			selectedFilePath = null;
			if (data != null) {
				Uri fileContentUri = data.getData();
				// getPath returns a file path when the provider exposes one, otherwise the URI's
				// string or path.
				selectedFilePath = getPath(fileContentUri);

				// debugging
				Log.d(LOG_TAG, "File URI = " + fileContentUri);
				Log.d(LOG_TAG, "File Path = " + selectedFilePath);

				// Some file pickers return the file in the "selected_file" extra
				if (data.hasExtra("selected_file")) {
					String selectedFile = data.getStringExtra("selected_file");

					Log.d(LOG_TAG, "Selected File = " + selectedFile);

					// A null or empty extra is ignored, and the URI from getData() is kept.
					if (selectedFile != null && !selectedFile.equals("")) {
						fileContentUri = Uri.parse(selectedFile);
						selectedFilePath = getPath(fileContentUri);

						// debugging
						Log.d(LOG_TAG, "Selected File URI = " + fileContentUri);
						Log.d(LOG_TAG, "Selected File Path = " + selectedFile);
					}
				}

				// Handle content URIs by copying the file locally
				if (fileContentUri != null && fileContentUri.toString().contains("content://")){

					Log.d(LOG_TAG, "Content URI = " + fileContentUri);
					Log.d(LOG_TAG, "Content URI Path = " + fileContentUri.getPath());

					// If the copy fails with an IOException, this stays "", and the guard below
					// rejects the empty path with a toast.
					String contentFilePath = "";
					try {

						// copy the file to the cache
						contentFilePath = Utils.copyFileToCache(this, fileContentUri, "attachment");

						Log.d(LOG_TAG, "Content File Path = " + contentFilePath);

					} catch (IOException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
                        ToastHelper.toastAlert(R.string.toast_cannot_attach_document,this).show();
						e.printStackTrace();
						// A SecurityException means the picked content could not be read, so the
						// attach is abandoned here.
						return;
					}

					fileContentUri = Uri.parse(contentFilePath);
					// From here on, both the URI and the path refer to the cached copy, which is
					// the file that gets uploaded.
					selectedFilePath = contentFilePath;
				}

				if(fileContentUri == null || "".equals(fileContentUri.toString()) || selectedFilePath == null || selectedFilePath.isEmpty()) {
                    ToastHelper.toastAlert(R.string.toast_cannot_attach_document,this).show();
                    return;
                }
				
				if (!MimeTypeHelper.isFileValidForSend(this,selectedFilePath)) {
					selectedFilePath = null;
                    ToastHelper.toastAlert(R.string.toast_file_not_suported,this).show();
					return;
				}
				
				try {
					// Documents are uploaded as they are, with their extension as the page format;
					// only images are re-encoded.
					sendDocumentToServer(selectedFilePath, composeFax.getNumPages(), optimization);
				} catch (Exception e) {
					e.printStackTrace();
                    ToastHelper.toastAlert(R.string.toast_cannot_attach_document,this).show();
				} 
			}

		}
		// Runs for every result, including cancelled ones; those fail every resultCode test above
		// and change nothing.
		Log.d(LOG_TAG, "onActivityResult() selectedFilePath");
	}


	/**
	 * Utility method to get a string representation of a contentUri passed in
	 */
	public String getPath(Uri contentUri) {
		// Asks the content resolver for the MediaStore DATA column to get a real file path, and
		// falls back to the URI's path or full string when no path can be read.
		String[] proj = { MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME };
		Cursor cursor = null;
		String returnPath = null;
		String uriString = contentUri.toString();

		if (uriString.contains("content://com.metago.astro.filesystem")) {
			uriString = uriString.replace("content://com.metago.astro.filesystem", "file://");
			contentUri = Uri.parse(uriString);
		}

		try {
			cursor = getContentResolver().query(contentUri, proj, null, null, null);

			// A null cursor means no provider answered, and the URI's path part is used as the
			// file path.
			if(cursor == null){
				returnPath = contentUri.getPath();
			} else {

				int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

				cursor.moveToFirst();

				if (column_index >= 0) {
					returnPath = cursor.getString(column_index); // OK - file
				} else {
					// Throws IllegalArgumentException when the display name column is also
					// missing; the catch below then falls back to the URI's path.
					cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
				}

				stopManagingCursor(cursor);
				cursor.close();

				if (returnPath == null) {
					returnPath = contentUri.toString();
				}
			}
		} catch(Exception e) {
			// Any failure, such as a denied query or a missing column, closes the cursor if it is
			// still open and yields the URI's path.
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			returnPath = contentUri.getPath();
		}

		return returnPath;
	}





	/**
	 * Called once for each completed request started with this listener, keyed by the call id that
	 * HttpWebApiCall passes back.
	 */
	@Override public void apiResponseProcessing(String response, int apiCallId) {
		switch (apiCallId) {
			case 306: {
				// Upload page

				UploadPage2Result uploadPage2Result = new Gson().fromJson(response, UploadPage2Result.class);
				
				// Marking the Fax as mid-composition makes the next visit to this screen open in
				// add-page mode, and makes back go to the preview.
				composeFax.setComposingFax(true);
				// Relies on selectedFilePath still holding the path set in onActivityResult. For
				// images this is the original file, not the compressed temp file that was
				// uploaded.
				composeFax.addFilePathToList(selectedFilePath);
				// The count is taken from the list size, so after a third upload numPages is 3,
				// and the next upload is sent as pageNo 3.
				composeFax.setNumPages(composeFax.getFilePathList().size());

				// Page uploaded -- show the fax preview
				Intent intent = new Intent(this, FaxPreviewActivity.class);
				intent.putExtra("composeObjectObject", composeFax);
				startActivity(intent);
				// Finishing here keeps the picker off the back stack behind the preview.
				finish();
				break;

			}

			// One response arrives for each remove request sent by removeFaxPagesFromServer; they
			// are only logged.
			case 307: {
				// Remove page
				Log.i(LOG_TAG, "Page Deleted: " + response);
				break;
			}
		}
		Log.d(LOG_TAG, "Pages API"+composeFax.getNumPages());
	}






	/**
	 * Every failed call, uploads and page removals alike, shows the same toast; the Fax is
	 * unchanged and the screen stays open.
	 */
	@Override public void apiResponseError(int apiErrorCode, int apiCallId) {
		// error in response
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
	}

	@Override public void apiNoIntenet_ConnectionTimeout(int apiCallId) {
		// no connection or timeout
        ToastHelper.toastAlert(R.string.toast_connection_error, this).show();
	}

	@Override
	public void onBackPressed() {
		// While a fax is mid-composition, back returns to the preview with the current Fax instead
		// of closing the flow.
		if (composeFax != null && composeFax.isComposingFax()) {
			Intent intent = new Intent(this, FaxPreviewActivity.class);
			intent.putExtra("composeObjectObject", composeFax);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Queries the returned image URI for the MediaStore DATA column and reads the file path from
	 * the first row.
	 */
	public static String getImagePathFromGallery(Intent data, Context context) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = {MediaStore.Images.Media.DATA};
		Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}

	/**
	 * Downsamples the image by a power of two chosen from its pixel count, re-encodes it as JPEG
	 * into the shared temp file, and uploads that file; pageLocation is sent as the page
	 * number.
	 */
	private void sendImageToServer(String imageFilePath, int pageLocation, int optimization) throws IOException {

		String tempfile = Utils.getTempFileLocation(this);

		FileOutputStream out;
		// The temp location is the same on every call, so each upload overwrites the previous
		// compressed image.
		out = new FileOutputStream(tempfile);
		Bitmap bmp2 = null;
		BitmapFactory.Options o2 = null;

		BitmapFactory.Options o = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating any pixel memory.
		o.inJustDecodeBounds = true;
		// read only the image size
		BitmapFactory.decodeFile(imageFilePath, o);

		// image size relative to 5.5 megapixels
		float multiplyFactor = (float) o.outWidth * o.outHeight / 5500000f;

		// Worked example: a 4000x3000 photo gives 12,000,000 / 5,500,000 ≈ 2.18, which falls in
		// the middle range, so it is decoded at 2000x1500. An 8000x6000 photo gives about 8.7 and
		// is decoded at 2000x1500 with a sample size of 4.
		if(multiplyFactor <= 1) {
			o2 = new BitmapFactory.Options();
			o2.inSampleSize = 1;
			// RGB_565 uses two bytes per pixel instead of four and drops the alpha channel, which
			// JPEG output does not keep anyway.
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		if(multiplyFactor > 1 && multiplyFactor <= 4) {
			o2 = new BitmapFactory.Options();
			o2.inSampleSize = 2;
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		if(multiplyFactor > 4) {
			o2 = new BitmapFactory.Options();
			o2.inSampleSize = 4;
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
		}

		// The three ranges cover every value of the factor, so o2 is always set here.
		bmp2 =	BitmapFactory.decodeFile(imageFilePath, o2);
		Log.d(LOG_TAG, "BMP2 " + bmp2);
		try {
			// Written at JPEG quality 70; the format sent below is fixed to "JPG" to match.
			bmp2.compress(Bitmap.CompressFormat.JPEG, 70, out);
		} finally {
			out.close();
		}
		// The pixel memory is freed as soon as the compressed bytes are written.
		bmp2.recycle();

		UploadPage2Params uploadPage2Params = new UploadPage2Params();
		uploadPage2Params.setOptimisation(optimization);
		uploadPage2Params.setPageFormat("JPG");
		uploadPage2Params.setPageNo(pageLocation);
		uploadPage2Params.setToken(UserPrefHelper.getToken(this));
		uploadPage2Params.setPath(tempfile);

		// The upload runs asynchronously. Its outcome reaches apiResponseProcessing,
		// apiResponseError or apiNoIntenet_ConnectionTimeout on this activity.
		HttpWebApiCall.uploadPage2(uploadPage2Params, this, this);

	}


	/**
	 * Uploads the file unchanged, with the page format taken from its lowercased extension, e.g.
	 * "Report.PDF" is sent as "pdf".
	 */
	private void sendDocumentToServer(String filePath, int pageLocation ,int optimization) throws FileNotFoundException {

		Log.d(LOG_TAG, "sendDocumentToServer() filePath = " + filePath
				+ " , pageLocation = " + pageLocation + " , optimization = " + optimization);

		String extension = MimeTypeHelper.getExtensionFromPath(filePath).toLowerCase();

		UploadPage2Params uploadPage2Params = new UploadPage2Params();
		uploadPage2Params.setOptimisation(optimization);
		uploadPage2Params.setPageFormat(extension);
		uploadPage2Params.setPageNo(pageLocation);
		uploadPage2Params.setToken(UserPrefHelper.getToken(this));
		uploadPage2Params.setPath(filePath);

		HttpWebApiCall.uploadPage2(uploadPage2Params, this, this);

	}

	/**
	 * Initialze the view items for selecting source
	 * */
	private void initializeView() {

		// Camera
		llCamera = (LinearLayout) findViewById(R.id.llCamera);
		// Every source and optimisation control uses this activity as its click listener, and
		// onClick routes each one by identity.
		llCamera.setOnClickListener(this);

		// Gallery
		llGallery = (LinearLayout) findViewById(R.id.llGallery);
		llGallery.setOnClickListener(this);

		// Documents
		llDocuments = (LinearLayout) findViewById(R.id.llDocuments);
		llDocuments.setOnClickListener(this);

		// Cover Page
		llCoverPage = (LinearLayout) findViewById(R.id.llCoverPage);
		llCoverPage.setOnClickListener(this);

		// Optimizations
		llPictures = (RelativeLayout) findViewById(R.id.RelativeLayoutViewPictures);
		llPictures.setOnClickListener(this);

		llText = (RelativeLayout) findViewById(R.id.RelativeLayoutText);
		llText.setOnClickListener(this);

		imPictures = (ImageView) findViewById(R.id.imageViewPictures);
		imPictures.setOnClickListener(this);

		tvText = (TextView) findViewById(R.id.textViewText);
		tvText.setOnClickListener(this);

		tvPictures = (TextView) findViewById(R.id.textViewPictures);
		tvPictures.setOnClickListener(this);

		imText = (ImageView) findViewById(R.id.imageViewText);
		imText.setOnClickListener(this);

		rbText = (RadioButton) findViewById(R.id.radioButtonText);
		rbText.setOnClickListener(this);

		rbPicture = (RadioButton) findViewById(R.id.radioButtonPictures);
		// Pictures is checked by default, so uploads use optimisation 2 unless the user picks
		// Text.
		rbPicture.setChecked(true);
		rbPicture.setOnClickListener(this);
	}

	/**
	 * removes the fax pages from the server
	 * 
	 * @param numOfpages
	 */
	private void removeFaxPagesFromServer(int numOfpages) {

		// Runs only when no fax is mid-composition; onItemClick clears the flag first so that its
		// cleanup gets past this guard.
		if (!composeFax.isComposingFax()) {

			Log.d(LOG_TAG, "Pages"+numOfpages);

			// The bound is inclusive, so numOfpages + 1 requests are sent, for pages numOfpages
			// down to 0; with 0 pages, one request for page 0 still goes out. The last page goes
			// first, since the server moves the later pages up when one is removed. Each request
			// is separate and reports to case 307.
			for (int i = numOfpages; i >= 0; i--) {
				RemovePageParams removePageParams = new RemovePageParams();
				removePageParams.setPage(i);
				removePageParams.setToken(UserPrefHelper.getToken(this));
				HttpWebApiCall.removePage(removePageParams, this, this);
			}
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Leaving through a navigation drawer item while a fax is mid-composition asks for
		// confirmation first, because that path discards the composed pages on the server.
		final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is cleared before the removal, since removeFaxPagesFromServer does
				// nothing while it is set.
				composeFax.setComposingFax(false);
				removeFaxPagesFromServer(composeFax.getNumPages());
				// The qualified super call reaches the parent activity's drawer handling from
				// inside the anonymous listener.
				AddPageActivity.super.onItemClick(parent, view, position, id);

			}
		};
		if (composeFax.isComposingFax()) {
			new AlertDialog.Builder(this).setTitle(R.string.dialog_lose_progress_title).setMessage(
					R.string.dialog_lose_progress_messagge).setNegativeButton(android.R.string.no, null).setPositiveButton(
					android.R.string.yes, dialogClickListener).create().show();
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}
}
