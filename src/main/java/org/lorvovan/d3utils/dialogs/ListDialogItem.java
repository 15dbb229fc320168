/*
 * Holds a name and an integer id, both set at construction and read through getters.
 */
package org.lorvovan.d3utils.dialogs;

public class ListDialogItem {
	private String name;
	private int id;

	public ListDialogItem(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
