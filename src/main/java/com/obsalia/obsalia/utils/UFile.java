/*
 * Lets a screen pick a file or take a photo and then use it as a local file. The caller makes a
 * camera target with generateOutputFileUri, opens a chooser that offers a document picker plus the
 * camera, turns the result into a uri with onActivityResult, then calls getPath or getFile, which
 * copy content uris into getRoot first. getMimeType and getPath share the same content-versus-file
 * branching.
 */
package com.obsalia.obsalia.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * File helpers: pickers for avatar, resume and certificate, and reading/writing the picked files
 */
public class UFile {

    /**
     * Separate request codes let the returned result be told apart per chooser.
     */
    private static final int AVATAR_REQUEST_CODE = 455;
    private static final int RESUME_REQUEST_CODE = 552;
    private static final int CERTIFICATE_REQUEST_CODE = 553;

    private Context context;

    public UFile(Context context) {
        this.context = context;
    }

    public File getRoot() {
        // The app's external files directory; Android returns null when that storage is
        // unavailable.
        return context.getExternalFilesDir(null);
    }

    public File writeToFile(InputStream inputStream, File file) throws IOException {
        OutputStream outputStream = new FileOutputStream(file);
        try {
            // Copies in 8 KB chunks until read returns -1; only the output stream is closed here,
            // the input stream stays the caller's.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            outputStream.close();
        }
        return file;
    }

    /**
     * Uri of a file in {@link #getRoot()} where the camera writes its picture.
     */
    public Uri generateOutputFileUri(String fileName) {
        return Uri.fromFile(new File(getRoot(), fileName));
    }

    public void openChooserForUploadAvatar(Fragment fragment, Uri outputFileUri) {
        fragment.startActivityForResult(getChooserIntent("image/*", outputFileUri), AVATAR_REQUEST_CODE);
    }

    public void openChooserForResumeFileIntent(Fragment fragment, Uri outputFileUri) {
        fragment.startActivityForResult(getChooserIntent("*/*", outputFileUri), RESUME_REQUEST_CODE);
    }

    public void openChooserForCertificateFileIntent(Activity activity, Uri outputFileUri) {
        activity.startActivityForResult(getChooserIntent("*/*", outputFileUri), CERTIFICATE_REQUEST_CODE);
    }

    /**
     * Returns the picked file's uri, or the camera's output uri when nothing was picked.
     */
    public Uri onActivityResult(int requestCode, int resultCode, Intent data, Uri outputFileUri) {
        // requestCode and resultCode are not read, so any result without a data uri yields
        // outputFileUri, where a camera given EXTRA_OUTPUT saves its picture.
        if (data != null && data.getData() != null) {
            return data.getData();
        }
        return outputFileUri;
    }

    public String getMimeType(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String path = uri.getPath();
        // Non-content uris use the text after the last dot, e.g. /x/Photo.JPG gives jpg and then
        // image/jpeg.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /**
     * Path of the file behind the uri; content is first copied into {@link #getRoot()}.
     */
    public String getPath(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Example: last segment 42 with type image/png gives 42.png, written under getRoot.
            String fileName = uri.getLastPathSegment() + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(uri));
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                try {
                    return writeToFile(inputStream, new File(getRoot(), fileName)).getPath();
                } finally {
                    // Closed in finally so the content stream is released even when copying fails.
                    inputStream.close();
                }
            } catch (IOException e) {
                Timber.e(e, "Copy picked file failed");
                return null;
            }
        }
        return uri.getPath();
    }

    public File getFile(Uri uri) {
        return new File(getPath(uri));
    }

    private Intent getChooserIntent(String type, Uri outputFileUri) {
        // CATEGORY_OPENABLE limits the picker to items that can be opened as a stream, filtered by
        // the given mime pattern.
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType(type);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        Intent chooser = Intent.createChooser(pickIntent, null);
        // Adding the camera intent as an initial intent puts it beside the picker apps in one
        // chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        return chooser;
    }
}
