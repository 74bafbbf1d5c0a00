package com.dorrolor.dict;

import app.utility.ByteUtils;
import app.utility.FileUtils;
import app.utility.KanaConverter;
import app.utility.StringUtils;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Dictionary over a tab-separated text file, with two sibling files sharing its base name: .idx
 * holds "text<TAB>code" records in UTF-16LE without BOM, and .bry holds one fixed-width position
 * record per .idx record. The binary search needs the records sorted in StringUtils.compareStrings
 * order.
 */
public class IndexedDictionary extends Dictionary {	
 
 public String indexPath;
 public String dataPath; 
 private final String indexSuffix = ".idx";
 private final String dataSuffix = ".bry";
 /**
  * Bytes per .bry record. Integer division drops any trailing partial record.
  */
 private final int recordWidth = 4;  
 private final String encoding = "UnicodeLittleUnmarked";
 public int recordCount = 0;
 public int lastRecord = 0;
 /**
  * Whole .bry table held in memory while getCacheEnabled() is true. Otherwise records are read
  * from disk, and disable() drops the table.
  */
 public byte[] dataBytes = null;
 
 /**
  * Returns null while getDisabled() is true or no index files exist. Otherwise returns one
  * DetailedEntry per distinct start offset among the consecutive records whose text equals key.
  */
 private List searchByKey(String key, Boolean withSummaries) throws IOException {
  if (super.getDisabled() || !super.getSearchable()) return null;
  RandomAccessFile indexFile = new RandomAccessFile(new File(indexPath), "r");
  RandomAccessFile dataFile = new RandomAccessFile(new File(dataPath), "r");

  // Starts at the first equal record, so the loop only walks forward.
  int i = findLowerBound(indexFile, dataFile, key);
  
  List results = new ArrayList();
  List lstId = new ArrayList();
  while (i < lastRecord) {
   TextSpan textSpan = readRecord(indexFile, dataFile, i);
   
   // The records are sorted, so the first unequal text ends the run of matches.
   if (!textSpan.text.equals(key)) break;
   
   DetailedEntry r = new DetailedEntry();
   r.start = textSpan.start;
   r.length = textSpan.length;
   r.key = textSpan.text;
   r.dictionary = this;
   // skip entries pointing at the same data offset
   if (!lstId.contains(r.start)) {
    results.add(r);	
    lstId.add(r.start);
   }   
   i = i + 1;
  }
  indexFile.close();
  dataFile.close();
  
  if (withSummaries) loadSummaries(results);
  return results; 
 }

 // binary search for the first record whose text equals the key (or the insertion point)
 private int findLowerBound(RandomAccessFile indexFile, RandomAccessFile dataFile, String key) throws IOException {
  int low = 0;
  int high = lastRecord;
  while (low < high) {
   // Written as low + (high - low) / 2 so that low + high cannot overflow int.
   int mid = low + (high - low) / 2;
   TextSpan ts = readRecord(indexFile, dataFile, mid);
   int cmp = StringUtils.compareStrings(ts.text, key);
   if (cmp != 0) {
    if (cmp < 0) low = mid + 1;
    else high = mid;
   } else {
    // A hit in the middle of a run of duplicates is walked back to the first one. The walk uses
    // equals, not compareStrings, and costs one read per duplicate. With no hit, low ends at the
    // insertion point.
    low = mid;
    while (low > 0) {
     ts = readRecord(indexFile, dataFile, low - 1);
     if (ts.text.equals(key)) low = low - 1; else break;
    }
    break;
   }
  }
  return low;
 }

 // the record position comes from the .bry table (in memory or on disk), the text from the .idx file
 private TextSpan readRecord(RandomAccessFile indexFile, RandomAccessFile dataFile, int index) throws IOException {
  IndexRecord ir = null;
  // The source of the record depends on getCacheEnabled(), which loadIndex clears when the table
  // is too large to keep in memory.
  if (super.getCacheEnabled() == true) ir = new IndexRecord(dataBytes, index);
  else ir = new IndexRecord(dataFile, index);

  String text = ByteUtils.readString(indexFile, ir.start, ir.length, this.encoding);
  // Each record needs a tab and at least four characters after it. Otherwise split or charAt
  // throws.
  String[] parts = text.split("\t");  

  TextSpan textSpan = new TextSpan();
  textSpan.text = parts[0];
  // Characters 0-1 of the code field give start, and characters 2-3 give length.
  textSpan.start = StringUtils.parseTwoDigitCode(new StringBuilder().append(parts[1].charAt(0)).append(parts[1].charAt(1)).toString());
  textSpan.length = StringUtils.parseTwoDigitCode(new StringBuilder().append(parts[1].charAt(2)).append(parts[1].charAt(3)).toString());
  return textSpan;
 } 

 /**
  * Fills headword and reading from the text file, decoded with getCharset().
  * Each span needs at least two tab-separated fields. A null or empty list opens no file.
  */
 private void loadSummaries(List lst) throws IOException {
  if (lst == null || lst.size() <= 0) return;
  RandomAccessFile dataFile = new RandomAccessFile(new File(super.getFilePath()), "r");
  for (int i = 0; i < lst.size(); i++) {
   DetailedEntry r = (DetailedEntry)(lst.get(i));
   String text = ByteUtils.readString(dataFile, r.start, r.length, super.getCharset());
   String[] parts = text.split("\t");
   r.headword = parts[0]; r.reading = parts[1];
  }
  dataFile.close();
 }

 /**
  * A null lst (the dictionary is off or has no index) is left as it is.
  */
 private void loadDetails(List lst) throws IOException {
  if (lst == null) return;
  for (Iterator iterator = lst.iterator(); iterator.hasNext(); ) {
   WordItem wi = (WordItem)iterator.next();
   readDetails(wi);
  }
 }
 
 public IndexedDictionary(String path, Boolean cacheEnabled, DictionaryKind kind, Boolean disabled) throws IOException {
  // Stays false unless both .idx and .bry exist. loadDirectory registers only searchable
  // dictionaries.
  super.setSearchable(false);
  super.setCacheEnabled(cacheEnabled);
  super.setCategory(kind);
  super.setEngine(DictType.CSV);
  super.setFilePath(path);
  super.setDisplayName(FileUtils.getNameWithoutExtension(super.getFilePath()));
  super.setMaxResults(20);
  // Used as the charset name when reading spans of the text file.
  super.setCharset("UnicodeLittle");
  super.setDisabled(disabled);

  // For example, "/d/edict.txt" expects "/d/edict.idx" and "/d/edict.bry".
  String parent = FileUtils.getParentPath(super.getFilePath()) + "/";

  indexPath = parent + FileUtils.getNameWithoutExtension(super.getFilePath()) + indexSuffix;
  dataPath = parent + FileUtils.getNameWithoutExtension(super.getFilePath()) + dataSuffix;
  if (new File(indexPath).exists() && new File(dataPath).exists()) super.setSearchable(true);
  if (super.getSearchable() && !super.getDisabled()) loadIndex();
 }

 private void loadIndex() throws IOException {
  // For example, a 3,200,000-byte .bry gives 800,000 records and lastRecord 799,999, which is
  // still held in memory. One more record switches to disk reads.
  recordCount = (int)(new File(dataPath).length() / recordWidth);
  lastRecord = recordCount - 1;
  if (lastRecord > 800000) super.setCacheEnabled(false);
  if (super.getCacheEnabled()) {
   FileInputStream fs = new FileInputStream(dataPath);
   dataBytes = new byte[recordCount * recordWidth];
   fs.read(dataBytes, 0, recordCount * recordWidth);
   fs.close();
  }
 }

 /**
  * Creates the directory if it is missing. Each .txt file whose absolute path appears in
  * disabledPaths is built with disabled set.
  */
 public static void loadDirectory(DictionaryManager manager, String directoryPath, Boolean cacheEnabled, DictionaryKind kind, List disabledPaths) throws IOException {
  File directory = new File(directoryPath);
  if (!directory.exists()) directory.mkdirs();
  File[] list = directory.listFiles(new TextFileFilter());
  Boolean disabled = false;
  for (int i = 0; i < list.length; i++) {
   String pathNow = list[i].getAbsolutePath();
   disabled = (disabledPaths != null && disabledPaths.contains(pathNow));
   Dictionary dic = new IndexedDictionary(pathNow, cacheEnabled, kind, disabled);
   if (dic.getSearchable()) manager.addDictionary(dic);
  }
 }

 @Override
 public WordItem postProcess(WordItem wi) throws IOException {
  return readDetails(wi);
 }

 /**
  * Reads the span only while explanation is empty, so later calls reuse the loaded fields. The
  * span needs at least four tab-separated fields.
  */
 private WordItem readDetails(WordItem wi) throws IOException {
  DetailedEntry word = (DetailedEntry)wi;
  if (StringUtils.isEmpty(word.explanation)) {
   RandomAccessFile textFile = new RandomAccessFile(new File(super.getFilePath()), "r");
   String entire = ByteUtils.readString(textFile, word.start, word.length, super.getCharset());
   textFile.close();
   String[] parts = entire.split("\t");
   word.headword = parts[0];
   word.reading = parts[1];
   word.note = parts[2];
   word.explanation = parts[3];
  } 
  return word;
 }
 
 @Override
 public List query(String text, String zhuYin) throws IOException {
  // Normalizes the inputs. Both empty returns null. A zhuYin equal to text, or given alone, is
  // cleared, and when alone it becomes the search key.
  if (text.equals(zhuYin)) zhuYin = "";
  if (StringUtils.isEmpty(text) && StringUtils.isEmpty(zhuYin)) return null;
  if (!StringUtils.isEmpty(text) && StringUtils.isEmpty(zhuYin)) zhuYin = ""; else
  if (StringUtils.isEmpty(text) && !StringUtils.isEmpty(zhuYin)) {text = zhuYin; zhuYin = "";}
  List found = searchByKey(text, false);
  if (found == null) return null;
  loadDetails(found);
  List rv = new ArrayList();
  Iterator iterator = found.iterator();
  String yomikata = "";
  while (iterator.hasNext()) {
   DetailedEntry de = (DetailedEntry)iterator.next();
   yomikata = KanaConverter.toHiragana(de.headword);
   // An entry is kept when zhuYin is empty, or when its headword, or failing that its reading,
   // converted to hiragana equals zhuYin.
   if (StringUtils.isEmpty(zhuYin) || yomikata.equals(zhuYin)) {
    rv.add(de);
    continue;
   }
   yomikata = KanaConverter.toHiragana(de.reading);
   if (yomikata.equals(zhuYin)) rv.add(de); 
  }
  return rv;
 }

 @Override
 public final void enable() throws IOException {
  // Runs only while getDisabled() is true. It reloads the index before clearing the flag, so
  // searches never see a half-loaded table.
  if (super.getDisabled()) {
   loadIndex();
   super.setDisabled(false);
  }
 }

 @Override
 public final void disable() {
  // After this, every search returns null, and the in-memory table is released.
  if (!super.getDisabled()) {
   super.setDisabled(true);
   if (dataBytes != null) dataBytes = null;
  }
 }

 private List searchByPrefix(String key, Boolean withSummaries) throws IOException {
  if (super.getDisabled() || !super.getSearchable()) return null;
  RandomAccessFile indexFile = new RandomAccessFile(new File(indexPath), "r");
  RandomAccessFile dataFile = new RandomAccessFile(new File(dataPath), "r");

  int i = findLowerBound(indexFile, dataFile, key);
  
  List results = new ArrayList();
  List lstId = new ArrayList();
  // With size() <= max, up to maxResults + 1 entries are collected. For example, a limit of 20
  // allows 21.
  while (i < lastRecord && results.size() <= super.getMaxResults()) {
   TextSpan textSpan = readRecord(indexFile, dataFile, i);
   
   // Walks on only while the record text starts with key's first character. With key "abc", the
   // walk continues through "ax" and stops at "b". The walk begins at the lower bound of the whole
   // key.
   if ((key.indexOf(textSpan.text.charAt(0))) != 0) break;
   
   DetailedEntry r = new DetailedEntry();
   r.start = textSpan.start;
   r.dictionary = this;
   if (!lstId.contains(r.start)) {
    r.length = textSpan.length;
    r.key = textSpan.text;
    results.add(r);	
    lstId.add(r.start);
   }   
   i = i + 1;
  }
  indexFile.close();
  dataFile.close();
  
  if (withSummaries) loadSummaries(results);
  return results; 
 }

 /**
  * Linear scan of every .idx line with a substring match. It has no maxResults cap, and the .bry
  * table is not used.
  */
 private List searchAll(String ch, Boolean withSummaries) throws IOException {
  if (super.getDisabled() || !super.getSearchable()) return null;
  List results = new ArrayList();
  List lstId = new ArrayList();
  FileInputStream fs = new FileInputStream(indexPath);
  InputStreamReader isr = new InputStreamReader(fs, encoding);
  BufferedReader br = new BufferedReader(isr);
  String line = "";
  while ((line = br.readLine()) != null) {
   String[] parts = line.split("\t");
   TextSpan textSpan = new TextSpan();
   textSpan.text = parts[0];
   textSpan.start = StringUtils.parseTwoDigitCode(new StringBuilder().append(parts[1].charAt(0)).append(parts[1].charAt(1)).toString());
   textSpan.length = StringUtils.parseTwoDigitCode(new StringBuilder().append(parts[1].charAt(2)).append(parts[1].charAt(3)).toString());
   if (textSpan.text.indexOf(ch) != -1) {
    DetailedEntry r = new DetailedEntry();
    r.start = textSpan.start;
    r.dictionary = this;
    if (!lstId.contains(r.start)) {
     r.length = textSpan.length;
     r.key = textSpan.text;
     results.add(r);	
     lstId.add(r.start);
    }   
   }
  }
  br.close();
  isr.close();
  fs.close();

  if (withSummaries) loadSummaries(results);
  return results; 
 }

 @Override
 public List searchFw(String text) throws IOException {
  return searchByPrefix(text, true);
 }
 
 @Override
 public List searchCh(String text) throws IOException {
  return searchAll(text, true);
 }

 @Override
 public List searchEx(String text) throws IOException {
  return searchByKey(text, true);
 }

 /**
  * Skips summaries because loadDetails fills headword and reading anyway.
  */
 public List lookupExact(String text) throws IOException {
  List found = searchByKey(text, false);
  loadDetails(found);
  return found;
 }

 public final List lookupContaining(String text) throws IOException {
  List found = searchAll(text, false);
  loadDetails(found);
  return found;
 }

 public final List lookupByPrefix(String text) throws IOException {
  List found = searchByPrefix(text, false);
  loadDetails(found);
  return found;
 }
}
