/*
 * Accepts any file name ending in .txt; loadDirectory turns each accepted file into a dictionary.
 */
package com.dorrolor.dict;

import java.io.File;
import java.io.FilenameFilter;

final class TextFileFilter implements FilenameFilter {
 @Override
 public final boolean accept(File dir, String name) {
  if (name.endsWith(".txt")) return true;
  return false;
 }
}
