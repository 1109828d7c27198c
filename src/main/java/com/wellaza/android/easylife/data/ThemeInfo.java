package com.wellaza.android.easylife.data;

/**
 * 社区活动主题，只在列表对话框内使用。
 */
public class ThemeInfo {

	private String themeId;
	private String themeName;

	public ThemeInfo() {
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}
}
