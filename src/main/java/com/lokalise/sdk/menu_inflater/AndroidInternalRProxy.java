/*
 * Copies the MenuItem and MenuGroup styleable arrays and their attribute index constants out of
 * appcompat's generated R$styleable class by reflection, so code in this package can read them as
 * plain static fields. The nested styleable class holds the copied values. Its static initializer
 * runs once, the first time any of its fields is touched, and calls the outer class's two private
 * helpers for each lookup. Any field the initializer does not reach keeps its declared default of
 * null or 0.
 */
package com.lokalise.sdk.menu_inflater;

import java.lang.reflect.Field;

/**
 * Will use reflection to get access appcompat internal R.styleable
 * fields so that the menuinflatter within lokalise-sdk can access these.
 * <p>
 * This class mimics androidx.appcompat.R.
 *  Important!
 *  If you modify R.styleable in appcompat, rebuild this class with
 *  the new styleable entries, as it uses reflection
 *  to get the entries and mimics a working R.styleable.java.
 **/
@SuppressWarnings("ALL")
class AndroidInternalRProxy {

	/**
	 * Field names repeat the appcompat spelling, so callers can write styleable.MenuItem_title as
	 * they would with the generated R class.
	 */
	static class styleable {

		/**
		 * Stays null if the appcompat class or this array field cannot be found.
		 */
		static int[] MenuGroup = null;

		/**
		 * Each index defaults to 0, which is also a valid array position, so a failed lookup
		 * cannot be told apart from a real value of 0.
		 */
		static int MenuGroup_checkableBehavior = 0;
		static int MenuGroup_enabled = 0;
		static int MenuGroup_id = 0;
		static int MenuGroup_menuCategory = 0;
		static int MenuGroup_orderInCategory = 0;
		static int MenuGroup_visible = 0;

		static int[] MenuItem = null;

		static int MenuItem_actionLayout = 0;
		static int MenuItem_actionProviderClass = 0;
		static int MenuItem_actionViewClass = 0;
		static int MenuItem_alphabeticShortcut = 0;
		static int MenuItem_checkable = 0;
		static int MenuItem_checked = 0;
		static int MenuItem_enabled = 0;
		static int MenuItem_icon = 0;
		static int MenuItem_id = 0;
		static int MenuItem_menuCategory = 0;
		static int MenuItem_numericShortcut = 0;
		static int MenuItem_onClick = 0;
		static int MenuItem_orderInCategory = 0;
		static int MenuItem_showAsAction = 0;
		static int MenuItem_title = 0;
		static int MenuItem_titleCondensed = 0;
		static int MenuItem_visible = 0;
		static int MenuItem_contentDescription = 0;
		static int MenuItem_tooltipText = 0;
		static int MenuItem_iconTintMode = 0;
		static int MenuItem_iconTint = 0;
		static int MenuItem_alphabeticModifiers = 0;
		static int MenuItem_numericModifiers = 0;

		/**
		 * Each string must match a generated field name character for character, or its lookup
		 * throws NoSuchFieldException. The names held in the _nameX constants contain an android_
		 * segment, while the others do not.
		 */
		private static final String MenuItem_name = "MenuItem";
		private static final String MenuItem_title_nameX = "MenuItem_android_title";
		private static final String MenuItem_actionLayout_name = "MenuItem_actionLayout";
		private static final String MenuItem_actionProviderClass_name = "MenuItem_actionProviderClass";
		private static final String MenuItem_actionViewClass_name = "MenuItem_actionViewClass";
		private static final String MenuItem_alphabeticShortcut_nameX = "MenuItem_android_alphabeticShortcut";
		private static final String MenuItem_checkable_nameX = "MenuItem_android_checkable";
		private static final String MenuItem_enabled_nameX = "MenuItem_android_enabled";
		private static final String MenuItem_checked_nameX = "MenuItem_android_checked";
		private static final String MenuItem_visible_nameX = "MenuItem_android_visible";
		private static final String MenuItem_icon_nameX = "MenuItem_android_icon";
		private static final String MenuItem_id_nameX = "MenuItem_android_id";
		private static final String MenuItem_titleCondensed_nameX = "MenuItem_android_titleCondensed";
		private static final String MenuItem_menuCategory_nameX = "MenuItem_android_menuCategory";
		private static final String MenuItem_numericShortcut_nameX = "MenuItem_android_numericShortcut";
		private static final String MenuItem_orderInCategory_nameX = "MenuItem_android_orderInCategory";
		private static final String MenuItem_onClick_nameX = "MenuItem_android_onClick";
		private static final String MenuItem_showAsAction_name = "MenuItem_showAsAction";
		private static final String MenuItem_contentDescription_name = "MenuItem_contentDescription";
		private static final String MenuItem_tooltipText_name = "MenuItem_tooltipText";
		private static final String MenuItem_iconTintMode_name = "MenuItem_iconTintMode";
		private static final String MenuItem_iconTint_name = "MenuItem_iconTint";
		private static final String MenuItem_alphabeticModifiers_name = "MenuItem_alphabeticModifiers";
		private static final String MenuItem_numericModifiers_name = "MenuItem_numericModifiers";

		private static final String MenuGroup_checkableBehavior_nameX = "MenuGroup_android_checkableBehavior";
		private static final String MenuGroup_enabled_nameX = "MenuGroup_android_enabled";
		private static final String MenuGroup_id_nameX = "MenuGroup_android_id";
		private static final String MenuGroup_menuCategory_nameX = "MenuGroup_android_menuCategory";
		private static final String MenuGroup_orderInCategory_nameX = "MenuGroup_android_orderInCategory";
		private static final String MenuGroup_visible_nameX = "MenuGroup_android_visible";
		private static final String MenuGroup_name = "MenuGroup";

		static {
			try {
				// The '$' form is how Class.forName names a nested class, here styleable inside
				// androidx.appcompat.R.
				Class clazz = Class.forName("androidx.appcompat.R$styleable");

				// The two arrays are fetched before any index, so if either lookup throws, none of
				// the index fields below are assigned.
				MenuItem = getFieldArray(clazz, MenuItem_name);
				MenuGroup = getFieldArray(clazz, MenuGroup_name);

				// The lookups run in order inside one try block. The first one that fails leaves
				// its own field and every later field at 0, while fields assigned before it keep
				// their values.
				MenuItem_title = getFieldValue(clazz, MenuItem_title_nameX);
				MenuItem_actionLayout = getFieldValue(clazz, MenuItem_actionLayout_name);
				MenuItem_actionProviderClass = getFieldValue(clazz, MenuItem_actionProviderClass_name);
				MenuItem_actionViewClass = getFieldValue(clazz, MenuItem_actionViewClass_name);
				MenuItem_alphabeticShortcut = getFieldValue(clazz, MenuItem_alphabeticShortcut_nameX);
				MenuItem_checkable = getFieldValue(clazz, MenuItem_checkable_nameX);
				MenuItem_enabled = getFieldValue(clazz, MenuItem_enabled_nameX);
				MenuItem_checked = getFieldValue(clazz, MenuItem_checked_nameX);
				MenuItem_visible = getFieldValue(clazz, MenuItem_visible_nameX);
				MenuItem_icon = getFieldValue(clazz, MenuItem_icon_nameX);
				MenuItem_id = getFieldValue(clazz, MenuItem_id_nameX);
				MenuItem_titleCondensed = getFieldValue(clazz, MenuItem_titleCondensed_nameX);
				MenuItem_menuCategory = getFieldValue(clazz, MenuItem_menuCategory_nameX);
				MenuItem_numericShortcut = getFieldValue(clazz, MenuItem_numericShortcut_nameX);
				MenuItem_orderInCategory = getFieldValue(clazz, MenuItem_orderInCategory_nameX);
				MenuItem_onClick = getFieldValue(clazz, MenuItem_onClick_nameX);
				MenuItem_showAsAction = getFieldValue(clazz, MenuItem_showAsAction_name);

				MenuGroup_checkableBehavior = getFieldValue(clazz, MenuGroup_checkableBehavior_nameX);
				MenuGroup_enabled = getFieldValue(clazz, MenuGroup_enabled_nameX);
				MenuGroup_id = getFieldValue(clazz, MenuGroup_id_nameX);
				MenuGroup_menuCategory = getFieldValue(clazz, MenuGroup_menuCategory_nameX);
				MenuGroup_visible = getFieldValue(clazz, MenuGroup_visible_nameX);
				MenuGroup_orderInCategory = getFieldValue(clazz, MenuGroup_orderInCategory_nameX);
				MenuItem_contentDescription = getFieldValue(clazz, MenuItem_contentDescription_name);
				MenuItem_tooltipText = getFieldValue(clazz, MenuItem_tooltipText_name);
				MenuItem_iconTintMode = getFieldValue(clazz, MenuItem_iconTintMode_name);
				MenuItem_iconTint = getFieldValue(clazz, MenuItem_iconTint_name);
				MenuItem_alphabeticModifiers = getFieldValue(clazz, MenuItem_alphabeticModifiers_name);
				MenuItem_numericModifiers = getFieldValue(clazz, MenuItem_numericModifiers_name);


			} catch (ClassNotFoundException e) {
				// Each failure is only printed, so the class still finishes initializing and
				// callers read the default values instead of getting an exception.
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads a static int[] field by name. getDeclaredField finds any field declared directly on
	 * clazz, whatever its access, but not inherited ones; setAccessible lets a non-public field be
	 * read.
	 */
	private static int[] getFieldArray(Class clazz, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		Field field = clazz.getDeclaredField(fieldName);
		field.setAccessible(true);
		// A null receiver is accepted here because the field is static.
		return (int[]) field.get(null);
	}

	/**
	 * Reads a static int constant by name, such as MenuItem_title, and returns it as a primitive.
	 */
	private static int getFieldValue(Class clazz, String fieldName) throws IllegalAccessException, NoSuchFieldException {
		// Unlike getDeclaredField above, getField finds only public fields, but it also searches
		// superclasses and interfaces.
		Field field = clazz.getField(fieldName);
		field.setAccessible(true);

		// field.get returns the int wrapped as an Integer, and the cast followed by the return
		// unboxes it back to a primitive int.
		return (Integer) field.get(null);
	}

}
