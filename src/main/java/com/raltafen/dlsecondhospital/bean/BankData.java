/*
 * Holds a bank name with two flags, blCerdit and blDebit, both true by default, and public widget
 * fields a caller can use to keep the views showing them.
 */
package com.raltafen.dlsecondhospital.bean;

import android.widget.ImageView;
import android.widget.TextView;

public class BankData {
	private String strBankName = "";
	private boolean blCerdit = true;
	private boolean blDebit = true;
	/**
	 * These views are never set here; callers assign them directly.
	 */
	public TextView tvBankName;
	public ImageView ivCerdit, ivDebit;

	public String getStrBankName() {
		return strBankName;
	}

	public void setStrBankName(String strBankName) {
		this.strBankName = strBankName;
	}

	public boolean isBlCerdit() {
		return blCerdit;
	}

	public void setBlCerdit(boolean blCerdit) {
		this.blCerdit = blCerdit;
	}

	public boolean isBlDebit() {
		return blDebit;
	}

	public void setBlDebit(boolean blDebit) {
		this.blDebit = blDebit;
	}
}
