/*
 * Mutable record for one employees-table row, which EmployeeDao fills with decrypted name, phone
 * and address values.
 */
package ir.sellaren.calendar.debug.weektodolist;

public class Employee {
	/**
	 * Row key; EmployeeDao's update and delete select rows by it.
	 */
	private int id;
	private String name;
	private String phone;
	private String address;

	public String getAddress() {
		return address;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
