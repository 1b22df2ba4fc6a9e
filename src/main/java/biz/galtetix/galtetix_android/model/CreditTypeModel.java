/*
 * Holds one credit option as a mutable bean: id, page count, price, VAT and validity in months,
 * with no checks in any setter.
 */
package biz.galtetix.galtetix_android.model;

public class CreditTypeModel {
	private int Id;
	private int Pages;
	/**
	 * Price and VAT are stored as separate floats; no total is derived from them here.
	 */
	private float Price;
	private float VAT;
	private int MonthsValability;
	
	public CreditTypeModel() {
		
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public int getPages() {
		return Pages;
	}

	public void setPages(int pages) {
		Pages = pages;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public float getVAT() {
		return VAT;
	}

	public void setVAT(float vAT) {
		VAT = vAT;
	}

	public int getMonthsValability() {
		return MonthsValability;
	}

	public void setMonthsValability(int monthsValability) {
		MonthsValability = monthsValability;
	}

	/**
	 * Lists all five fields in declaration order.
	 */
	@Override
	public String toString() {
		return "CreditTypeModel [Id=" + Id + ", Pages=" + Pages + ", Price="
				+ Price + ", VAT=" + VAT + ", MonthsValability="
				+ MonthsValability + "]";
	}
}
