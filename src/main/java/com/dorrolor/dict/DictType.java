package com.dorrolor.dict;

/**
 * StarDict sets SatrDict and WikiDictionary sets WebWiki as their engine type.
 */
public enum DictType {
	
	CSV,		//CSV字典
	SatrDict,	//StarDict字典
	WebWiki,	//互联网Wiki
	NHKAccent,	//NHK词库
	Kanjidic2,	//汉字词库
	BeiCiLang,
	None;
}
