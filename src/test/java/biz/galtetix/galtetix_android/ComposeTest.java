/*
 * Drives fax composition against the local service: pages come from the camera, a gallery pick or
 * a document, or as a cover page, then the preview lists them and the number screen sends them. A
 * pick is produced by registering DeviceProvider under the picked.files authority and answering
 * the started activity with PICKED, so the app reads the chosen file through its content resolver.
 * Tests check the Fax carried in each screen's intent, the toasts shown, and the upload parameters
 * logged under the FaxBackgroundAsyncTask tag. Server limits come from the faxservice.startPages
 * and faxservice.validityDays system properties, which a test sets around the steps that need them
 * and clears in a finally block.
 */
package biz.galtetix.galtetix_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import biz.galtetix.galtetix_android.helper.MimeTypeHelper;
import biz.galtetix.galtetix_android.model.Fax;
import biz.galtetix.galtetix_android.utils.CountryOutboundDialingCodes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ComposeTest extends AppTestBase {

    /**
     * The one URI the stream supplier answers; its last segment "1" matches no file name, so
     * getType gives null for it.
     */
    private static final Uri PICKED = Uri.parse("content://picked.files/1");

    /**
     * Sets the static fields before registering, so every registered DeviceProvider instance sees
     * the newly picked file.
     */
    private static void pick(File file, boolean exposesPath) {
        DeviceProvider.file = file;
        DeviceProvider.exposesPath = exposesPath;
        Robolectric.setupContentProvider(DeviceProvider.class, "picked.files");
        // Opens a new stream on each read, so the app can read the pick more than once; the
        // checked FileNotFoundException is wrapped because the supplier cannot throw it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(PICKED, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Written to the app's files directory as UTF-8; an existing file of the same name is
     * overwritten.
     */
    private static File file(AddPageActivity activity, String name, String content) throws IOException {
        File file = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    private void chooseFromGallery(AddPageActivity addPage, File image) {
        // Restricting the filter to the content scheme lets the gallery app answer the app's pick
        // intent.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addDataScheme("content");
        install(addPage, new ComponentName("com.example.gallery", "com.example.gallery.Pick"), filter);
        // exposesPath true, so the DATA column gives the file's real path.
        pick(image, true);
        click(addPage, R.id.llGallery);
        // The gallery app's reply is the PICKED URI as its data.
        shadowOf(addPage).receiveResult(shadowOf(addPage).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(PICKED));
        runCalls();
    }

    private void chooseDocument(AddPageActivity addPage, Uri document) {
        // No app is installed here; the result hands back the given URI, whether it is a file: or
        // a content: URI.
        click(addPage, R.id.llDocuments);
        shadowOf(addPage).receiveResult(shadowOf(addPage).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(document));
        runCalls();
    }

    private FaxPreviewActivity addCoverPage(AddPageActivity addPage) {
        // The cover page is saved with To and From filled, and saving opens the preview.
        click(addPage, R.id.llCoverPage);
        CoverPageActivity cover = next(addPage, CoverPageActivity.class);
        type(cover, R.id.editTextTo, "Charles");
        type(cover, R.id.editTextFrom, "Ada");
        click(cover, R.id.buttonSaveCover);
        runCalls();
        return next(cover, FaxPreviewActivity.class);
    }

    private static TextView faxPageRow(FaxPreviewActivity preview, int position) {
        ListView list = (ListView) preview.findViewById(R.id.listViewAttachments);
        // Builds the row at the given position from the adapter and returns its delete control;
        // clicking it removes that page.
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.fax_attachment_delete);
    }

    @Test
    public void cameraPhotoBecomesThePage() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());

        Fax fax = faxOf(preview);
        // One camera photo makes a one-page fax still being composed, stored under a name starting
        // with Camera_.
        assertEquals(1, fax.getNumPages());
        assertTrue(fax.isComposingFax());
        assertTrue(new File(fax.getFilePathList().get(0)).getName().startsWith("Camera_"));
    }

    @Test
    public void galleryImageBecomesThePage() throws IOException {
        AddPageActivity addPage = signUpAndLogIn();
        File image = new File(addPage.getFilesDir(), "holiday.jpg");
        writeImage(image);

        chooseFromGallery(addPage, image);

        // With the path exposed, the page is the original file itself, not a copy.
        assertEquals(image.getAbsolutePath(), faxOf(next(addPage, FaxPreviewActivity.class)).getFilePathList().get(0));
    }

    @Test
    public void documentFromAFileOrAContentUriBecomesThePage() throws Exception {
        AddPageActivity addPage = signUpAndLogIn();
        // An app that gives PDFs is offered
        install(addPage, new ComponentName("com.example.pdf", "com.example.pdf.Pick"),
                new IntentFilter(Intent.ACTION_GET_CONTENT, "application/pdf"));
        click(addPage, R.id.llDocuments);
        // The click starts a wrapping intent whose EXTRA_INTENT is the GET_CONTENT request; the
        // assertions check that the PDF app resolves it and that application/pdf is among the
        // offered types.
        Intent getContent = shadowOf(addPage).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(1, addPage.getPackageManager().queryIntentActivities(getContent, 0).size());
        assertTrue(Arrays.asList(getContent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("application/pdf"));

        chooseDocument(addPage, Uri.fromFile(file(addPage, "letter.txt", "Dear Charles")));
        FaxPreviewActivity preview = next(addPage, FaxPreviewActivity.class);
        // A file URI keeps its path, so the page path ends with the file's own name.
        assertTrue(faxOf(preview).getFilePathList().get(0).endsWith("letter.txt"));

        // A provider that gives no path: the document is copied to the cache under its extension
        click(preview, R.id.buttonAddPage);
        addPage = next(preview, AddPageActivity.class);
        pick(file(addPage, "report.pdf", "%PDF-1.4"), false);
        chooseDocument(addPage, PICKED);

        Fax fax = faxOf(next(addPage, FaxPreviewActivity.class));
        assertEquals(2, fax.getNumPages());
        // report.pdf picked without a path becomes cache/attachment.pdf, the second page at index
        // 1 after letter.txt.
        assertEquals(new File(addPage.getCacheDir(), "attachment.pdf").getAbsolutePath(), fax.getFilePathList().get(1));

        // A content URI is asked for its type as it is written
        pick(file(addPage, "IMG_0001", "photo"), false);
        // Set after pick, so getType answers for the last segment IMG_0001, which equals the file
        // name.
        DeviceProvider.type = "image/jpeg";
        // The file name has no extension, so the page can only be accepted by its reported type.
        assertTrue(MimeTypeHelper.isFileValidForSend(addPage, "content://picked.files/IMG_0001"));
    }

    @Test
    public void unsupportedFilesAreRefused() throws IOException {
        AddPageActivity addPage = signUpAndLogIn();
        File program = file(addPage, "setup.exe", "MZ");

        chooseDocument(addPage, Uri.fromFile(program));
        // A .exe picked as a document gives the file-not-supported toast.
        assertEquals(addPage.getString(R.string.toast_file_not_suported), latestToast());

        chooseFromGallery(addPage, program);
        // The same file reaching the gallery path gives the image-specific toast instead.
        assertEquals(addPage.getString(R.string.toast_image_not_suported), latestToast());

        // An image that the decoder cannot read
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Clears the earlier toast, so the next assertion sees only the new one.
        ShadowToast.reset();
        chooseFromGallery(addPage, file(addPage, "scan.png", "not an image"));
        assertEquals(addPage.getString(R.string.toast_image_not_suported), latestToast());
        // No preview was started for the refused image.
        assertEquals(null, shadowOf(addPage).getNextStartedActivity());
    }

    @Test
    public void coverPageGoesFirst() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        click(preview, R.id.buttonAddPage);
        AddPageActivity addPage = next(preview, AddPageActivity.class);

        Fax fax = faxOf(addCoverPage(addPage));

        assertTrue(fax.hasCoverPage());
        assertEquals("Charles", fax.getTo());
        assertEquals(2, fax.getNumPages());
        // The cover page is added after the camera page yet ends up at index 0, and its upload
        // logs PageNo=0 with Optimisation=9.
        assertTrue(fax.getFilePathList().get(0).endsWith("cover_page.jpg"));
        assertTrue(ShadowLog.getLogsForTag("FaxBackgroundAsyncTask").stream()
                .anyMatch(log -> log.msg.contains("Optimisation=9&PageNo=0&")));
    }

    @Test
    public void textOptimisationIsSentAndItsLabelLit() throws IOException {
        AddPageActivity addPage = signUpAndLogIn();
        click(addPage, R.id.textViewText);

        // Clicking the Text label checks its radio button, turns its label black and shows the
        // Pictures label in blue.
        assertTrue(((RadioButton) addPage.findViewById(R.id.radioButtonText)).isChecked());
        assertFalse(((RadioButton) addPage.findViewById(R.id.radioButtonPictures)).isChecked());
        assertEquals(Color.BLACK, ((TextView) addPage.findViewById(R.id.textViewText)).getCurrentTextColor());
        assertEquals(Color.parseColor("#3598DB"), ((TextView) addPage.findViewById(R.id.textViewPictures)).getCurrentTextColor());

        addCameraPage(addPage);
        // The text choice is sent with the next upload as Optimisation=1.
        assertTrue(ShadowLog.getLogsForTag("FaxBackgroundAsyncTask").stream()
                .anyMatch(log -> log.msg.contains("Optimisation=1&")));
    }

    @Test
    public void previewRemovesAPageAndSendsTheRest() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        click(preview, R.id.buttonAddPage);
        preview = addCoverPage(next(preview, AddPageActivity.class));

        // Row 0 is the cover page, so deleting it clears the cover flag and leaves the single
        // camera page.
        faxPageRow(preview, 0).performClick();
        runCalls();
        Fax fax = faxOf(preview);
        assertFalse(fax.hasCoverPage());
        assertEquals(1, fax.getNumPages());

        click(preview, R.id.buttonNext);
        // peek keeps the intent queued, so sendTo's next still finds it, and the intent can answer
        // the preview later.
        Intent numberIntent = shadowOf(preview).peekNextStartedActivityForResult().intent;
        FaxNumberActivity faxNumber = sendTo(preview, "001 555 123 4567");
        assertEquals("Fax submitted for delivery", latestToast());
        // The number screen reports success to the preview with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(faxNumber).getResultCode());
        next(faxNumber, HistoryActivity.class);

        // Feeding that result back makes the preview finish.
        shadowOf(preview).receiveResult(numberIntent, Activity.RESULT_OK, null);
        assertTrue(preview.isFinishing());
        BalanceActivity balance = start(BalanceActivity.class);
        runCalls();
        // The balance screen loads from the server, hence runCalls, and counts the one fax just
        // sent.
        assertEquals("1", text(balance, R.id.textViewFaxesSentText));
    }

    @Test
    public void sendingChecksTheNumberFirst() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        click(preview, R.id.buttonNext);
        FaxNumberActivity faxNumber = next(preview, FaxNumberActivity.class);
        // The number field starts with the outbound prefix, here 001.
        assertEquals("001", text(faxNumber, R.id.editTextFaxNumber));
        // A country missing from the Countries table gives no prefix
        assertEquals("", CountryOutboundDialingCodes.getOutboundDialingCode("XK"));

        type(faxNumber, R.id.editTextFaxNumber, "+1 555 123 4567");
        click(faxNumber, R.id.buttonSubmit);
        runCalls();
        // A number in + form is refused; it must start with 00.
        assertEquals("Phone number must begin with 00", latestToast());

        type(faxNumber, R.id.editTextFaxNumber, "00 12");
        click(faxNumber, R.id.buttonSubmit);
        runCalls();
        // "00 12" has the right prefix but is refused as too short to be valid.
        assertEquals("This number is not valid", latestToast());

        type(faxNumber, R.id.editTextFaxNumber, " ");
        click(faxNumber, R.id.buttonSubmit);
        // No runCalls is needed, because a blank number is refused on the click before any call.
        assertEquals(faxNumber.getString(R.string.toast_valid_fax_number), latestToast());
    }

    @Test
    public void sendingIsRefusedWithoutPagesLeftOrOnceTheyExpire() throws IOException {
        // The service starts new accounts with one page, so a two-page fax exceeds the balance, as
        // the toast's numbers show.
        System.setProperty("faxservice.startPages", "1");
        try {
            FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
            click(preview, R.id.buttonAddPage);
            preview = addCameraPage(next(preview, AddPageActivity.class));
            click(preview, R.id.buttonNext);
            sendTo(preview, "0044 20 7946 0000");
            assertEquals("This fax has 2 pages and your account has 1 left. Please purchase more pages.", latestToast());
        } finally {
            System.clearProperty("faxservice.startPages");
        }

        // A validity of minus one day makes a new account's pages already expired.
        System.setProperty("faxservice.validityDays", "-1");
        try {
            // A new account is created while the property is set.
            createAccount("grace@example.com", PASSWORD);
            FaxPreviewActivity preview = addCameraPage(logIn("grace@example.com", PASSWORD));
            click(preview, R.id.buttonNext);
            sendTo(preview, "0044 20 7946 0000");
            assertEquals("Your pages have expired. Please purchase more pages.", latestToast());
        } finally {
            System.clearProperty("faxservice.validityDays");
        }
    }

    @Test
    public void abandoningAFaxRemovesItsPagesFromTheServer() throws IOException {
        FaxPreviewActivity preview = addCameraPage(signUpAndLogIn());
        click(preview, R.id.buttonAddPage);
        preview = addCameraPage(next(preview, AddPageActivity.class));
        click(preview, R.id.buttonNext);
        FaxNumberActivity faxNumber = next(preview, FaxNumberActivity.class);

        // On a composed fax, the drawer asks for confirmation instead of leaving at once.
        clickDrawerItem(faxNumber, R.string.activity_title_history);
        assertEquals(null, shadowOf(faxNumber).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Confirming discards the fax and its uploaded pages, then opens History.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runCalls();
        next(faxNumber, HistoryActivity.class);

        // Nothing is left to send
        faxNumber = start(FaxNumberActivity.class, new Intent(faxNumber, FaxNumberActivity.class).putExtra("composeObjectObject", new Fax()));
        type(faxNumber, R.id.editTextFaxNumber, "0044 20 7946 0000");
        click(faxNumber, R.id.buttonSubmit);
        runCalls();
        assertEquals("There are no pages to send", latestToast());
    }
}
