package biz.galtetix.galtetix_android.helper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contains methods that deal with MIME types
 */
public class MimeTypeHelper {

    public static final String allowedMimeTypes = "image/gif,image/jpg,image/png,image/tiff,text/rtf,text/plain" +
            ",application/pdf,application/msword,application/vnd.ms-excel,application/vnd.ms-powerpoint" +
            ",application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" +
            ",application/vnd.openxmlformats-officedocument.wordprocessingml.document" +
            ",application/vnd.openxmlformats-officedocument.presentationml.presentation";

    private static final List<String> VALID_SEND_MIMETYPES;
    static {
        final List<String> theList = new ArrayList<String>();
        theList.add("image/gif");
        theList.add("image/jpg");
        theList.add("image/png");
        theList.add("image/tiff");
        theList.add("text/rtf");
        theList.add("text/plain");
        theList.add("application/pdf");
        theList.add("application/msword");
        theList.add("application/vnd.ms-excel");
        theList.add("application/vnd.ms-powerpoint");
        theList.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        theList.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        theList.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        VALID_SEND_MIMETYPES = Collections.unmodifiableList(theList);
    }

    private static final List<String> VALID_SEND_EXTENSIONS;
    static {
        final List<String> theList = new ArrayList<String>();
        theList.add("pdf");
        theList.add("doc");
        theList.add("txt");
        theList.add("jpg");
        theList.add("docx");
        theList.add("rtf");
        theList.add("tif");
        theList.add("tiff");
        theList.add("xls");
        theList.add("gif");
        theList.add("png");
        theList.add("xlsx");
        theList.add("ppt");
        theList.add("pptx");
        VALID_SEND_EXTENSIONS = Collections.unmodifiableList(theList);
    }



    /**
     * Gets the MIME type of the URI passed
     * @param context
     * @param theSendFileUri
     * @return mime type String
     */
    public static String getMimeTypeFromUri(final Context context, final Uri theSendFileUri) {
        final ContentResolver cr = context.getContentResolver();
        return cr.getType(theSendFileUri);
    }



    /**
     * Gets the MIME type of the Path passed
     * @param sendFilePath
     * @return mime type String
     */
    public static String getMimeTypeFromPath(final String sendFilePath) {
        final String theSendFilePath = sendFilePath.toLowerCase();
        final String theSendFileExtension = getExtensionFromPath(theSendFilePath);
        return getMimeTypeFromPath(theSendFilePath, theSendFileExtension);
    }


    /**
     * Gets the MIME type from the file extension in the URI string,
     * falling back to the content resolver.
     *
     * @param context
     * @param theUriString
     * @return the MIME type, or an empty string if it is unknown
     */
    public static String getMimeType(final Context context, final String theUriString) {
        String theMimeType = getMimeTypeFromPath(theUriString);
        if (theMimeType == null) {
            final Uri parseUri = Uri.parse(theUriString);
            theMimeType = getMimeTypeFromUri(context, parseUri);
        }

        if (theMimeType == null) {
            theMimeType = "";
        }
        return theMimeType;
    }

    /**
     * Gets the MIME type for the extension passed
     * @param sendFilePath
     * @param theSendFileExtension
     * @return mime type String
     */
    public static String getMimeTypeFromPath(final String sendFilePath, final String theSendFileExtension) {
        String theExt = theSendFileExtension.replaceAll("\\s+","").toLowerCase();
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(theExt);
    }


    /**
     * Gets the extension from a path
     * @param sendFilePath
     * @return local extension of the file
     */
    public static String getExtensionFromPath(final String sendFilePath) {
        final String theSendFilePath = sendFilePath.replaceAll("\\s+","").toLowerCase();
        return MimeTypeMap.getFileExtensionFromUrl(theSendFilePath);
    }

    /**
     * Gets the extension for a particular mime type
     * @param theMimeType
     * @return extension for the particular mime type
     */
    public static String getExtensionFromMimeType(final String theMimeType) {
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getExtensionFromMimeType(theMimeType.toLowerCase());
    }
    /**
     * Checks the mimeType and Extension for being supported
     * for send fax.
     * @param theMimeType
     * @param theExtension
     * @return true if either the mime type or the extension is supported
     */
    public static boolean isSupportedForSendFax(final String theMimeType, final String theExtension) {
        return  isMimeTypeSupportedForSendFax(theMimeType) || isExtensionSupportedForSendFax(theExtension);
    }

    /**
     * Checks the Mime type and Extension derived from the file path
     * for being supported for send fax.
     *
     * @param context
     * @param filePath
     * @return true if either the mime type or the extension is supported
     */
    public static boolean isFileSupportedForSendFax(final Context context, final String filePath) {
        final String theExtension = getExtensionFromPath(filePath);
        final String theMimeType = MimeTypeHelper.getMimeType(context, filePath);
        return isSupportedForSendFax(theMimeType, theExtension);
    }

    /**
     * Checks if the Mime Type is valid to send fax
     * @param theMimeType
     * @return true if valid mime type
     */
    public static boolean isMimeTypeSupportedForSendFax(final String theMimeType) {
        return VALID_SEND_MIMETYPES.contains(theMimeType.toLowerCase());
    }

    /**
     * Checks if the Extension is valid to send fax
     * @param theExtension
     * @return true if valid extension
     */
    public static boolean isExtensionSupportedForSendFax(final String theExtension) {
        return VALID_SEND_EXTENSIONS.contains(theExtension.toLowerCase());
    }

    /**
     * Checks if the specified mime type can be viewed.  If there are no
     * activities that can view this type of data, then this method returns false.
     *
     * @param context   The current context.
     * @param mimeType  The MIME type to check
     * @param extension
     * @return True if there are apps that can view the MIME type, otherwise false.
     */
    public static boolean isMimeTypeAvailableToViewFax(Context context, String mimeType, String extension) {

        final PackageManager packageManager = context.getPackageManager();
        final Intent testIntent = new Intent(Intent.ACTION_VIEW);

        final File theFile = new File("/mimeTypeTestURI." + extension);
        final Uri path = Uri.fromFile(theFile);
        testIntent.setDataAndType(path, mimeType);
        final List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    /**
     * Checks whether the MIME type of the URI is an image type
     * or one of the allowed mime types:
     * "image/gif,image/jpg,image/png,image/tiff,text/rtf,text/plain"
     * ",application/pdf,application/msword,application/vnd.ms-excel,application/vnd.ms-powerpoint"
     * ",application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
     * ",application/vnd.openxmlformats-officedocument.wordprocessingml.document"
     * ",application/vnd.openxmlformats-officedocument.presentationml.presentation";
     *
     * @param context
     * @param sendFileUri
     * @return true if the mime type is valid
     */
    public static boolean isValidMimeType(final Context context, final Uri sendFileUri) {
        boolean isValid = true;
        String mimeType = getMimeType(context, sendFileUri.toString());
        if (mimeType != null) {
            final int index = mimeType.indexOf("/");
            if (index < 0) {
                isValid = false;
            } else {
                final String mime = mimeType.substring(0, index);
                if (!mime.contains("image") && !allowedMimeTypes.contains(mimeType)) {
                    isValid = false;
                }
            }
        } else {
            isValid = false;
        }
        return isValid;
    }

    /**
     * Checks whether the file can be sent, either by its supported
     * mime type or extension, or by a valid mime type.
     *
     * @param context
     * @param currentFilePath
     * @return true if the file is valid for sending
     */
    public static boolean isFileValidForSend(final Context context, final String currentFilePath) {
        boolean isFileSupportedForSendFax =  MimeTypeHelper.isFileSupportedForSendFax(context, currentFilePath);
        boolean isFileSupportedForSendAction = MimeTypeHelper.isValidMimeType(context, Uri.parse(currentFilePath));

        return isFileSupportedForSendFax || isFileSupportedForSendAction;
    }

}
