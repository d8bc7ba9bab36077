package com.dratemex.pid.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * UI strings of the current language, from i18n/strings_<code>.properties (English is the root
 * bundle).
 */
public class LanguagesManager {
	private static LanguagesManager instance;
	private I18NBundle bundle;
	private String language;

	public static LanguagesManager getInstance() {
		// Created on the first call.
		if (instance == null) instance = new LanguagesManager();
		return instance;
	}

	public void loadLanguage(String lang) {
		// Asking for the loaded language again keeps the current bundle.
		if (bundle != null && lang.equals(language)) return;
		// I18NBundle falls back to the root strings.properties for a language without its own
		// file.
		bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"), new Locale(lang));
		language = lang;
	}

	/** A key without a string is shown as it is. */
	public String getStr(String key) {
		try {
			return bundle.get(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
