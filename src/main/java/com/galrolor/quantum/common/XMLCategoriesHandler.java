package com.galrolor.quantum.common;

import com.galrolor.quantum.entities.GroupItemInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads the default categories file: each category element, with its name, holds the expense
 * elements that a new budget gets under it. Each expense row keeps its name at index 1, as the
 * category rows do.
 */
public class XMLCategoriesHandler extends DefaultHandler {

	private ArrayList<GroupItemInfo> categoriesList = new ArrayList<GroupItemInfo>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Matches qName, the element name as written in the file.
		if (qName.equals("category")) {
			GroupItemInfo category = new GroupItemInfo();
			category.setName(attributes.getValue("name"));
			category.setItems(new ArrayList<String[]>());
			categoriesList.add(category);
		} else if (qName.equals("expense")) {
			// Only the name comes from the file; the id at index 0 and the third entry stay empty.
			String[] expense = {"", attributes.getValue("name"), ""};
			// An expense must follow a category: it joins the last category read, and with none
			// read get(-1) throws.
			categoriesList.get(categoriesList.size() - 1).getItems().add(expense);
		}
	}

	public ArrayList<GroupItemInfo> getCategoriesList() {
		return categoriesList;
	}
}
