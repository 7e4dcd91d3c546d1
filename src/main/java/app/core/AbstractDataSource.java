/*
 * Abstract base that joins BaseSource with the DataSource interface and adds no members of its
 * own.
 */
package app.core;

public abstract class AbstractDataSource extends BaseSource implements DataSource {
}
