/*
 * Entities inherit a nullable Integer id with a plain getter and setter.
 */
package fm.alarmclock.entity;

/**
 * Base of the stored entities: the row id (_id).
 */
public class Basic {

	private Integer id;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}
}
