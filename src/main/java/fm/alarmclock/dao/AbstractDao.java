/*
 * Empty abstract parent that makes its subclasses implement the Dao table-name and row-mapping
 * contract.
 */
package fm.alarmclock.dao;

public abstract class AbstractDao implements Dao {
}
