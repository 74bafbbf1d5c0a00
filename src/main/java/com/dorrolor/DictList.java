package com.dorrolor;

import java.util.ArrayList;

/** The parsed dictionary list: DictEntry items. */
public class DictList {
	public ArrayList dicts = new ArrayList();
}
