/*
 * Subclasses the androidx FileProvider without adding any behavior of its own.
 */
package com.synenor.gdtcomponent;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider {
}
