// Stand-in for repackaged ORMLite: ORMLite's DaoManager.
package repackaged.com.j256.ormlite.dao;

public class DaoManager extends com.j256.ormlite.dao.DaoManager {
}
