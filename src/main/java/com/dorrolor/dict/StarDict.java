/*
 * Loads StarDict dictionaries from a directory and answers first-letter, substring and exact
 * headword searches against their .idx files. Each .idx is first turned into a .bry file of 4-byte
 * record offsets. An IndexRecord built from those offsets locates record n, reading them from the
 * .bry file or from its in-memory copy in dataCache. readWordEntry decodes one record into a
 * lowercased headword plus the start and length of its text in the .dict file, and postProcess
 * reads that text later. The index must be loaded by the constructor or by enable() before
 * searching, because entryCount, lastIndex and dataCache are set there.
 */
package com.dorrolor.dict;

import app.utility.ArchiveUtils;
import app.utility.ByteUtils;
import app.utility.FileUtils;
import app.utility.StringUtils;
import app.utility.XmlHttpUtils;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class StarDict extends Dictionary {
	
	private final String ifoExtension = ".ifo";
	private final String charsetName = "UTF-8";
	
	private final String idxExtension = ".idx";
	/**
	 * Suffix of the file written by convertDictionary: one 4-byte offset per .idx record, plus a
	 * closing offset just past the last record.
	 */
	private final String dataExtension = ".bry";

	private final int intByteLength = 4;
	
	private String infoPath;
	public String indexPath, dataPath;
	/**
	 * entryCount counts the ints in the .bry file and lastIndex is one less. Because of the
	 * closing offset, lastIndex equals the number of records, and search loops use indexes 0 to
	 * lastIndex - 1.
	 */
	public int entryCount = 0, lastIndex = 0;
	
	/**
	 * Holds the whole .bry file once loadDataCache fills it. While caching is off it stays null
	 * except during a searchCh call, and disable() drops it.
	 */
	public byte[] dataCache = null;
	
	@Override
	public final List query(String text, String zhuYin) {
		return null;
	}
	
	/**
	 * When getDisabled() is true the dictionary is treated as off and every search returns null;
	 * getCacheEnabled() selects the in-memory offset cache.
	 */
	@Override
	public final List searchFw(String word) throws IOException {
		if (super.getDisabled() || !super.getSearchable()) {
			return null;
		}
		
		//二分法查找
		RandomAccessFile indexFile = new RandomAccessFile(new File(indexPath), "r");
		RandomAccessFile dataFile = new RandomAccessFile(new File(dataPath), "r");
		
		// first is the earliest record equal to word, or the point where word would be inserted,
		// so the scan starts at the first headword not ordered before word under
		// StringUtils.compareStrings.
		int first = findFirstMatch(indexFile, dataFile, word);
		
		TextSpan tempSpan;
		SimpleEntry entry;
		List entries = new ArrayList();
		List guidList = new ArrayList();
		
		// The size check runs before an entry is added, so up to getMaxResults() + 1 entries come
		// back, for example 21 with the default of 20.
		while(first < this.lastIndex && entries.size() <= super.getMaxResults()){
			// The loop ends at the first headword whose first character differs from the first
			// character of word, since indexOf returns 0 only when word starts with that
			// character. Listed entries therefore need only share that first character with word.
			tempSpan = readWordAt(indexFile, dataFile, first);
			
			//开头字符不同，则终止循环
			if(word.indexOf(tempSpan.text.charAt(0)) != 0){
				break;
			}
			
			entry = new SimpleEntry();
			entry.start = tempSpan.start;
			//过滤重复
			if (guidList.contains(entry.start)) {
				// Several records can point at the same text in the .dict file; only the first
				// record per start offset is kept, and first still advances so the scan moves on.
				first++;
				continue;
			}
			
			entry.length = tempSpan.length;
			entry.dictionary = this;
			entry.headword = tempSpan.text;
			
			entries.add(entry);
			guidList.add(entry.start);
			
			first++;
		}
		
		indexFile.close();
		dataFile.close();
		
		return entries;
	}
	
	@Override
	public final List searchCh(String word) throws IOException {
		if (super.getDisabled() || !super.getSearchable()) {
			return null;
		}
		
		TextSpan tempSpan;
		SimpleEntry entry;
		List entries = new ArrayList(), guidList = new ArrayList();
		RandomAccessFile indexFile = new RandomAccessFile(new File(indexPath), "r");
		
		// IndexRecord is built from dataCache in this loop, so without caching the whole .bry file
		// is loaded for this linear scan and released after it.
		if (!this.getCacheEnabled()) {
			loadDataCache();
		}
		
		for (int i = 0; i < this.lastIndex; i++) {
			IndexRecord record = new IndexRecord(dataCache, i);
			tempSpan = readWordEntry(indexFile, record);
			// word is compared exactly as given, while headwords are already lowercased and have
			// U+3000 replaced by spaces, so callers must pass word in that form to match.
			if (tempSpan.text.indexOf(word) != -1) {
				entry = new SimpleEntry();
				entry.start = tempSpan.start;
				
				//去重
				if (guidList.contains(entry.start)) {
					continue;
				}
				
				entry.length = tempSpan.length;
				entry.dictionary = this;
				entry.headword = tempSpan.text;
				
				entries.add(entry);
				guidList.add(entry.start);
			}
		}
		if (!this.getCacheEnabled()) {
			dataCache = null;
		}
		
		indexFile.close();
		return entries;
	}
	
	@Override
	public final List searchEx(String word) throws IOException {
		if (super.getDisabled() || !super.getSearchable()) {
			return null;
		}
		
		//二分法查找
		RandomAccessFile indexFile = new RandomAccessFile(new File(indexPath), "r");
		RandomAccessFile dataFile = new RandomAccessFile(new File(dataPath), "r");
		
		int first = findFirstMatch(indexFile, dataFile, word);
		
		TextSpan tempSpan;
		SimpleEntry entry;
		List entries = new ArrayList();
		List guidList = new ArrayList();
		
		// Collects the consecutive records equal to word, starting at first. If word is absent,
		// the record at the insertion point differs and the list comes back empty; if first equals
		// lastIndex the loop does not run at all.
		while(first < this.lastIndex){
			tempSpan = readWordAt(indexFile, dataFile, first);
			
			//匹配不同，则终止循环
			if(!tempSpan.text.equals(word)){
				break;
			}
			
			entry = new SimpleEntry();
			entry.start = tempSpan.start;
			
			//过滤重复
			if (guidList.contains(entry.start)) {
				first++;
				continue;
			}
			
			entry.length = tempSpan.length;
			entry.dictionary = this;
			entry.headword = tempSpan.text;
			entries.add(entry);
			guidList.add(entry.start);
			
			first++;
		}
		
		indexFile.close();
		dataFile.close();
		
		return entries;
	}
	
	@Override
	public final void enable() throws IOException {
		// The index is loaded only on the switch from disabled to enabled, which covers
		// dictionaries the constructor created disabled without loading. Repeated calls do not
		// reread the .bry file.
		if (super.getDisabled()) {
			this.loadIndex();
			super.setDisabled(false);
		}
	}
	
	@Override
	public final void disable() {
		super.setDisabled(true);
		// Dropping the cache frees memory while searches are off; enable() reloads it through
		// loadIndex.
		if (this.dataCache != null) {
			this.dataCache = null;
		}
	}
	
	@Override
	public final WordItem postProcess(WordItem item) throws IOException{
		SimpleEntry entry = (SimpleEntry) item;
		// The text is read only while explanation is empty and then stays on the entry, so later
		// calls return without touching the file.
		if (StringUtils.isEmpty(entry.explanation)) {
			
			// getFilePath() is the .dict file, and entry.start and entry.length come from the
			// index record, so this reads exactly one definition.
			RandomAccessFile dataFile = new RandomAccessFile(new File(super.getFilePath()), "r");
			String rawExplanation  = ByteUtils.readString(dataFile, entry.start, entry.length, getCharset());
			dataFile.close();
			
			entry.explanation = XmlHttpUtils.extractCdata(rawExplanation, entry.separator);
		}
		return entry;
	}
	
	//查找匹配的起始位置
	private int findFirstMatch(RandomAccessFile indexFile, RandomAccessFile dataFile, String word) throws IOException {
		// Half-open binary search over records [start, end), with mid computed as start + (end -
		// start)/2. For example, with lastIndex 10 the first probe is record 5, and if it sorts
		// before word, start becomes 6. When nothing equals word, the returned start is the
		// insertion point and can equal lastIndex.
		int first, start = 0, mid, end = this.lastIndex;
		
		while(start < end){
			mid = start + (end - start)/2;
			
			int match = StringUtils.compareStrings(readWordAt(indexFile, dataFile, mid).text, word);
			if(match != 0){
				if(match < 0){
					start = mid + 1;
				}else{
					end = mid;
				}
			}else{
				first = mid;
				// A hit may land on any of several equal records, so the search walks back while
				// the previous headword also equals word; for example, equal records at 3, 4 and 5
				// with a hit at 4 return 3.
				while (first > 0 && readWordAt(indexFile, dataFile, first - 1).text.equals(word)) {
					first--;
				}
				return first;
			}
		}
		return start;
	}
	
	private TextSpan readWordAt(RandomAccessFile indexFile, RandomAccessFile dataFile, int idx) throws IOException{
		// dataFile here is the .bry offset file, not the .dict text. Offsets come from dataCache
		// when caching is on and from that file otherwise.
		IndexRecord record = super.getCacheEnabled() ? new IndexRecord(dataCache, idx) : new IndexRecord(dataFile, idx);
		return StarDict.readWordEntry(indexFile, record);
	}
	
	/**
	 * A record is headword bytes, a NUL, then two 4-byte ints read as start and length; record.length
	 * must cover all 8 bytes after the NUL.
	 */
	private static TextSpan readWordEntry(RandomAccessFile rf, IndexRecord record) throws IOException{
		int idx = 0;
		byte[] buffer = new byte[record.length];
		
		rf.seek(record.start);
		rf.read(buffer, 0, record.length);
		
		TextSpan span = new TextSpan();
		List<Byte> tempBuffer = new ArrayList<Byte>();
		
		byte[] startBytes = new byte[4];
		byte[] lengthBytes = new byte[4];
		
		while (idx < buffer.length) {
			if(buffer[idx] == 0){
				// All searches compare against this normalized form: lowercase, with ideographic
				// spaces (U+3000) turned into plain spaces.
				span.text = ByteUtils.bytesToString(tempBuffer, "UTF-8").toLowerCase().replace("\u3000", " ");
				
				startBytes[0] = buffer[idx+1];
				startBytes[1] = buffer[idx+2];
				startBytes[2] = buffer[idx+3];
				startBytes[3] = buffer[idx+4];

				span.start = ByteUtils.bytesToInt(startBytes);

				lengthBytes[0] = buffer[idx+5];
				lengthBytes[1] = buffer[idx+6];
				lengthBytes[2] = buffer[idx+7];
				// After this jump idx points at the last of the eight bytes, the one at the NUL
				// position + 8.
				idx += 8;
				lengthBytes[3] = buffer[idx];

				span.length = ByteUtils.bytesToInt(lengthBytes);
				
				break;
			}
			
			tempBuffer.add(buffer[idx]);
			idx++;
		}
		
		return span;
	}
	
	public static void loadDictionaries(DictionaryManager manager, String directoryPath, Boolean cacheEnabled, DictionaryKind category, List disabledPaths) throws IOException {
		File directory = new File(directoryPath);
		
		if (!directory.exists()) {
			// Creating a missing directory gives the two listings below a directory to read.
			directory.mkdirs();
		}
		
		// Each .dict.dz without a matching .dict is passed to ArchiveUtils.gunzip before the .dict
		// listing, so newly unpacked files are picked up in the same call.
		File[] fileList = directory.listFiles(new MissingDictFilter());
		
		for (int i = 0; i < fileList.length; i++) {
			ArchiveUtils.gunzip(fileList[i].getAbsolutePath());
		}
		
		fileList = directory.listFiles(new DictFileFilter());
		Dictionary dict;
		Boolean disabled = false;
		
		for (int i = 0; i < fileList.length; i++) {
			// disabledPaths holds absolute paths; a listed dictionary still loads, but starts with
			// searches off.
			disabled = disabledPaths != null && disabledPaths.contains(fileList[i].getAbsolutePath());
			dict = new StarDict(fileList[i].getAbsolutePath(), cacheEnabled, category, disabled);
			
			// Only dictionaries the constructor marked searchable are registered: both .idx and
			// .ifo must exist and a .bry must exist or be built. Disabled ones are still
			// registered.
			if (dict.getSearchable()) {
				manager.addDictionary(dict);
			}
		}
	}
	
	private StarDict(String filename, Boolean cacheEnabled, DictionaryKind category, Boolean disabled) throws IOException {
		//初始化
		super.setSearchable(false);
		super.setCacheEnabled(cacheEnabled);
		super.setCategory(category);
		super.setFilePath(filename);
		super.setEngine(DictType.SatrDict);
		super.setMaxResults(20);
		super.setCharset(charsetName);
		// true means searches return null until enable() is called.
		super.setDisabled(disabled);
		
		// The .ifo, .idx and .bry paths are built from the .dict file's parent directory and the
		// base name returned by FileUtils.
		String parentDir = FileUtils.getParentPath(super.getFilePath()) + "/";
		String baseName = FileUtils.getNameWithoutExtension(filename);
		
		infoPath = parentDir + baseName + ifoExtension;
		indexPath = parentDir + baseName + idxExtension;
		dataPath = parentDir + baseName + dataExtension;
		
		//如果不存在索引或描述文件
		if (!new File(indexPath).exists() || !new File(infoPath).exists()) {
			// Without an .idx or .ifo the dictionary stays unsearchable and loadDictionaries does
			// not register it.
			super.setSearchable(false);
			
		} else {
			// The display name is the text between "\nbookname=" and the next "\n" in the .ifo.
			// Trimming '\r' removes the carriage return left by CRLF line endings.
			String name = StringUtils.substringBetween("\nbookname=", "\n", FileUtils.readFile(infoPath, charsetName), false);
			super.setDisplayName(StringUtils.trimChar(name, '\r'));
			
			//如果二进制索引文件不存在
			if (!FileUtils.fileExists(dataPath)) {
				// The .bry is built on first load. A failed conversion leaves the dictionary
				// unsearchable, and because the partial file is deleted, the next load tries
				// again.
				super.setSearchable(StarDict.convertDictionary(indexPath, dataPath));
			} else {
				super.setSearchable(true);
			}
		}
		
		//可检索且未停用时，先加载索引
		if (super.getSearchable() && !super.getDisabled()) {
			// Disabled dictionaries skip this step; enable() calls loadIndex later.
			this.loadIndex();
		}
	}
	
	//在内存中转换索引,针对小字典而设计
	private static void writeCompressedIndex(InputStream inputStream, FileOutputStream outputStream) throws IOException{
		// Reads the whole .idx into memory, so convertDictionary uses this path only for files up
		// to 10 MiB. At each NUL the current record's start is written and the 8 trailing bytes
		// are skipped. For example, records "ab\0"+8 bytes and "c\0"+8 bytes give offsets 0 and
		// 11, then the closing 21.
		byte[] buffer = new byte[inputStream.available()];
		inputStream.read(buffer, 0, inputStream.available());
		
		int start = 0, length = 0;
		for(int i = 0; i < buffer.length; i++){
			if(buffer[i] == 0){
				length += 1;
				
				//每条索引记录的指针与长度都为4个字节
				byte[] temp = ByteUtils.intToBytes(start);
				outputStream.write(temp, 0, temp.length);
				
				//增加8个字节的长度，跳过
				i += 8;
				
				start += length + 4 + 4;
				length = 0;
			}
			else{
				length += 1;
			}
		}
		
		//结算字典结尾
		byte[] lastBytes = ByteUtils.intToBytes(start);
		// The closing offset makes the .bry hold one more int than there are records, which
		// loadIndex accounts for with lastIndex = entryCount - 1.
		outputStream.write(lastBytes, 0, lastBytes.length);
	}
	
	//从文件读写索引,针对大字典而设计
	private static void writeIndexFromFile(String inputPath, FileOutputStream outputStream) throws IOException{
		// Produces the same output as writeCompressedIndex, but reads the .idx in 40960-byte
		// chunks. position tracks the file offset where the next chunk read must begin, and next
		// carries the start of the following record.
		RandomAccessFile randomAccessFile = new RandomAccessFile(new File(inputPath), "r");
		
		int position = 0;
		int start = 0;
		int length = 0;
		
		int count = 0;
		byte[] buffer = new byte[40960];
		
		//转换文件
		randomAccessFile.seek(0);
		while(true){
			count = randomAccessFile.read(buffer, 0, buffer.length);
			if(count == -1){
				break;
			}
			
			int i = 0;
			while(i < buffer.length && i < count){
				int next;
				if(buffer[i] == 0){
					//每条索引记录的指针与长度都为4个字节
					length += 1;
					next = length + 4 + 4 + start;
					byte[] bytes1 = ByteUtils.intToBytes(start);
					outputStream.write(bytes1, 0, bytes1.length);
					
					//处理start+8越界问题
					i += 8;
					if(i >= count){
						//跳过的字节越过了缓冲区末尾，定位到下一条记录
						position = position + count + (i - count) + 1;
						randomAccessFile.seek(position);
					}
					
					//重置length,开始下次统计
					length = 0;
				}else{
					length += 1;
					next = start;
				}
				
				//seek到下次新buffer开始的位置
				if(i == count - 1){
					// At the last byte of a chunk, position moves on by count, which keeps it
					// equal to the file pointer for the overflow arithmetic above.
					position += count;
					randomAccessFile.seek(position);
				}
				i += 1;
				// start only advances after a NUL, by the headword length plus NUL plus 8,
				// matching writeCompressedIndex.
				start = next;
			}
		}
		
		//计算并写入结尾
		byte[] lastBytes = ByteUtils.intToBytes(start);
		outputStream.write(lastBytes, 0, lastBytes.length);
		
		//最终关闭
		randomAccessFile.close();
	}
	
	private static Boolean convertDictionary(String inputPath, String outputPath) throws IOException{
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		
		try {
			//声明文件操作
			inputStream = new FileInputStream(inputPath);
			outputStream = new FileOutputStream(outputPath);
			
			// 根据索引文件大小选用不同命令
			if(inputStream.available() > 1024 * 1024 * 10){
				writeIndexFromFile(inputPath, outputStream);
				
			} else {
				writeCompressedIndex(inputStream, outputStream);
			}
		} 
		catch (Exception e) {
			//操作失败处理：先关闭文件，再删除不完整的输出
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			// The incomplete .bry must be deleted, because the constructor treats any existing
			// .bry as ready and would not convert again.
			if (FileUtils.fileExists(outputPath)) {
				FileUtils.deleteFile(outputPath);
			}
			
			return false;
		} finally{
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}
		
		//返回转制
		return true;
	}
	
	private void loadIndex() throws IOException {
		//加载索引
		this.entryCount = (int) (new File(dataPath).length()/intByteLength);
		// The .bry holds one int per record plus the closing offset, so a 44-byte file, for
		// example, gives entryCount 11 and lastIndex 10 records.
		this.lastIndex = this.entryCount - 1;
		
		//索引条目过多时不预加载到内存
		if (this.lastIndex > 800000) {
			// Above 800000 records caching is switched off for this dictionary. Later searches
			// read offsets from the .bry file, and searchCh holds the cache only for the length of
			// one call.
			super.setCacheEnabled(false);
		}
		
		//预加载到内存,以备模糊检索使用
		if(super.getCacheEnabled()){
			this.loadDataCache();
		}
	}
	
	private void loadDataCache() throws IOException {
		//全部加载到缓存
		FileInputStream inputStream = new FileInputStream(dataPath);
		// entryCount * 4 equals the .bry size unless the file ends with bytes that do not form a
		// whole int.
		int length = this.entryCount * intByteLength;
		
		this.dataCache = new byte[length];
		
		inputStream.read(this.dataCache, 0, length);
		
		inputStream.close();
	}
}
