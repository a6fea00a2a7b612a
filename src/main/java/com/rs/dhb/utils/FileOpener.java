/*
 * Launches a viewer app for a local file or a content Uri by building an ACTION_VIEW intent and
 * starting it at once. The by-extension entry points lower-case the text after the last dot and
 * map it to a MIME type. Most types go to the generic openers, media types go to the audio or
 * video openers, and unknown extensions fall back to MIME_ANY. Data and type are set through
 * FileIntentHelper. Nothing here catches the ActivityNotFoundException that startActivity throws
 * when no app can handle the intent, so it reaches the caller.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import d3.FileIntentHelper;

import java.io.File;

public class FileOpener {

	private static final String MIME_APK = "application/vnd.android.package-archive";
	private static final String MIME_VIDEO = "video/*";
	private static final String MIME_AUDIO = "audio/*";
	private static final String MIME_HTML = "text/html";
	private static final String MIME_IMAGE = "image/*";
	private static final String MIME_PPT = "application/vnd.ms-powerpoint";
	private static final String MIME_EXCEL = "application/vnd.ms-excel";
	private static final String MIME_WORD = "application/msword";
	private static final String MIME_CHM = "application/x-chm";
	private static final String MIME_TEXT = "text/plain";
	private static final String MIME_PDF = "application/pdf";

	/**
	 * Public so callers can ask for any handler directly; it is also the fallback for unknown
	 * extensions.
	 */
	public static final String MIME_ANY = "*/*";

	/**
	 * @param uri
	 * @param mimeType
	 */
	public static void openUri(Context context, Uri uri, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets this be started from a non-Activity context, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Passes true as the last flag, whereas the audio and video openers pass false.
		FileIntentHelper.setUriDataAndType(context, intent, mimeType, uri, true);
		context.startActivity(intent);
	}

	/**
	 * @param filePath
	 * @param mimeType
	 */
	public static void openFile(Context context, File filePath, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		FileIntentHelper.setFileDataAndType(context, intent, mimeType, filePath, true);
		context.startActivity(intent);
	}

	/**
	 * 打开音频
	 * 
	 * @param context
	 * @param uri
	 */
	private static void openAudioUri(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The media openers use CLEAR_TOP instead of NEW_TASK and add the oneshot and configchange
		// extras, both set to 0.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		FileIntentHelper.setUriDataAndType(context, intent, MIME_AUDIO, uri, false);
		context.startActivity(intent);
	}

	/**
	 * 打开音频
	 * 
	 * @param context
	 * @param file
	 */
	private static void openAudioFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		FileIntentHelper.setFileDataAndType(context, intent, MIME_AUDIO, file, false);
		context.startActivity(intent);
	}

	/**
	 * @param context
	 * @param file
	 */
	public static void openFileByExtension(Context context, File file) {
		// A missing file is skipped without a word: no intent is started and nothing is reported.
		if (!file.exists()) {
			return;
		}
		// lastIndexOf gives -1 when the name has no dot, so the substring starts at 0 and the
		// whole name becomes the extension. For example, "README" gives "readme" and falls to the
		// default, "Photo.JPG" gives "jpg", and "a.tar.gz" gives "gz".
		String extension = file.getName()
				.substring(file.getName().lastIndexOf(".") + 1,
						file.getName().length()).toLowerCase();
		switch (extension) {
		case "htm":
		case "html":
			openFile(context, file, MIME_HTML);
			break;
		case "pdf":
			openFile(context, file, MIME_PDF);
			break;
		case "ppt":
			openFile(context, file, MIME_PPT);
			break;
		case "xls":
		case "xlsx":
			openFile(context, file, MIME_EXCEL);
			break;
		case "doc":
		case "docx":
			openFile(context, file, MIME_WORD);
			break;
		case "chm":
			openFile(context, file, MIME_CHM);
			break;
		case "txt":
			openFile(context, file, MIME_TEXT);
			break;
		// 3gp and mp4 go to openVideoFile and the audio extensions go to openAudioFile, so these
		// get the media-style intent rather than openFile.
		case "3gp":
		case "mp4":
			openVideoFile(context, file);
			break;
		case "wav":
		case "ogg":
		case "mp3":
		case "mid":
		case "xmf":
		case "m4a":
			openAudioFile(context, file);
			break;
		case "png":
		case "gif":
		case "jpeg":
		case "bmp":
		case "jpg":
			openFile(context, file, MIME_IMAGE);
			break;
		case "apk":
			openFile(context, file, MIME_APK);
			break;
		default:
			openFile(context, file, MIME_ANY);
			break;
		}
	}

	/**
	 * @param fileName
	 * @param uri
	 */
	public static void openUriByExtension(Context context, String fileName,
			Uri uri) {
		// The extension comes from fileName, not from the uri, and nothing checks that the target
		// exists; a name without a dot is handled as in openFileByExtension.
		String extension = fileName.substring(
				fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
		switch (extension) {
		case "htm":
		case "html":
			openUri(context, uri, MIME_HTML);
			break;
		case "pdf":
			openUri(context, uri, MIME_PDF);
			break;
		case "ppt":
			openUri(context, uri, MIME_PPT);
			break;
		case "xls":
		case "xlsx":
			openUri(context, uri, MIME_EXCEL);
			break;
		case "doc":
		case "docx":
			openUri(context, uri, MIME_WORD);
			break;
		case "chm":
			openUri(context, uri, MIME_CHM);
			break;
		case "txt":
			openUri(context, uri, MIME_TEXT);
			break;
		case "3gp":
		case "mp4":
			openVideoUri(context, uri);
			break;
		case "wav":
		case "ogg":
		case "mp3":
		case "mid":
		case "xmf":
		case "m4a":
			openAudioUri(context, uri);
			break;
		case "png":
		case "gif":
		case "jpeg":
		case "bmp":
		case "jpg":
			openUri(context, uri, MIME_IMAGE);
			break;
		case "apk":
			openUri(context, uri, MIME_APK);
			break;
		default:
			openUri(context, uri, MIME_ANY);
			break;
		}
	}

	/**
	 * 打开视频
	 * 
	 * @param context
	 * @param uri
	 */
	public static void openVideoUri(Context context, Uri uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		FileIntentHelper.setUriDataAndType(context, intent, MIME_VIDEO, uri, false);
		context.startActivity(intent);
	}

	/**
	 * 打开视频
	 * 
	 * @param context
	 * @param file
	 */
	public static void openVideoFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("oneshot", 0);
		intent.putExtra("configchange", 0);
		FileIntentHelper.setFileDataAndType(context, intent, MIME_VIDEO, file, false);
		context.startActivity(intent);
	}

}
