/*
 * Describes one upload under a form field name: either a File, which supplies its own name, or raw
 * bytes with a given name. Each constructor sets only one of file and data.
 */
package com.wellaza.android.framework.base.io;

import java.io.File;

/**
 * 上传文件参数
 */
public class NameFilePair {
	private String name;
	private File file;
	private byte[] data;
	private String fileName;

	public NameFilePair(String name, File file) {
		this.name = name;
		this.file = file;
		// file must be non-null, since its name is read here.
		this.fileName = file.getName();
	}

	public NameFilePair(String name, byte[] data, String fileName) {
		this.name = name;
		this.data = data;
		this.fileName = fileName;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}

	public byte[] getData() {
		return data;
	}

	public String getFileName() {
		return fileName;
	}
}
