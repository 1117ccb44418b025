package com.ralrovo.videoeditor.provider;

import android.support.v4.content.FileProvider;

/**
 * FileProvider that lets other applications access the media files
 * this app has exported.
 */

public class ExportFileProvider extends FileProvider {}
