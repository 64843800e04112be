package com.braderex.common.persistence;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ChainedException;
import com.braderex.common.util.ArrayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 The PersistenceEngine class is the gateway to the persistence facility. If you
 want to save objects, you'll be doing it from here.
 */
public class PersistenceEngine
	{
		public static String PERSISTENCE_ENGINE	= "Persistence";
		public static String SAVE_FAILED		= "SAVE_FAILED";
		public static String RESTORE_FAILED		= "RESTORE_FAILED";
		public static String REFRESH_FAILED		= "REFRESH_FAILED";
		public static String BACKUP_FAILED		= "BACKUP_FAILED";
		public static String RESET_FAILED		= "RESET_FAILED";
		public static String NO_UNIVERSE		= "NO_UNIVERSE";
		public static String WRONG_TYPE			= "WRONG_TYPE";

		static String UNIVERSE_HOME  = "Universe_Home";
		static String LOCAL_ROOT = "Local_Root";

		/**
		 * Directory names inside a universe root. All of them start with one underscore, which
		 * stuff keeps user names from clashing with.
		 */
		static final String WORKING	= "_Working";
		static final String WORKER	= "_Worker";
		static final String GONER		= "_Goner";
		static final String STUFFING	= "_";
		static final String STUFFED	= STUFFING + STUFFING;

	/**
	 PersistenceExceptions keep a localized String as their returned message. It's only
	 set up on creation of the exception.
	 */
	public static class PersistenceException extends ChainedException
		{ String localStr;
			public PersistenceException(ResourceBundle params,
														 String msg,
														 Throwable oldException)
				{ super(msg, oldException);
					// The message key is looked up in the bundle. If it is not there, the key
					// itself becomes the localized text.
					try
						{ localStr = params.getString(msg);
							}
					catch (MissingResourceException ex)
						{ localStr = msg;
							}
					}

				/**
				 * Makes no bundle lookup, so the localized text is always msg unchanged.
				 */
				public PersistenceException(String msg, Throwable oldException)
					{ super(msg, oldException);
						localStr = msg;
						}

	/**
	 Returns the localized version of the status message.
	 */
				public String getLocalizedMessage()
					{ return localStr;
						}
				}

	/////////////////////////////////////////////////////////////////////////////////
	//	Protected stuff. Only the engine needs to know about these...
	/////////////////////////////////////////////////////////////////////////////////
		static class StoragePair
			{ Class prototype;
				IStorageProvider provider;
				StoragePair(Class prototype, IStorageProvider provider)
					{ this.prototype = prototype;
						this.provider = provider;
						}

	/**
	 Just a nice toString.
	 */
				public String toString()
					{ return "[" + prototype + ", " + provider + "]";
						}
				}

	static class EmergencyResources extends ListResourceBundle
		{
			public Object[][] getContents()
				{ return(contents);
					}

				static final Object[][] contents =
					{ {UNIVERSE_HOME,		UNIVERSE_HOME},
						{LOCAL_ROOT,		LOCAL_ROOT},
						{BACKUP_FAILED, "ackupBay ailedFay!"},
						{RESTORE_FAILED, "estoreRay ailedFay!"},
						{RESET_FAILED, "esetRay ailedFay!"},
						{RESET_FAILED, "esetRay ailedFay!"},
						{SAVE_FAILED, "aveSay ailedFay!"},
						};
				}


	/////////////////////////////////////////////////////////////////////////////////
	//	Engine state
	/////////////////////////////////////////////////////////////////////////////////
		static PersistenceEngine theEngine;

		ResourceBundle persistenceParameters;
		Hashtable statusErrors;

		File universeHome;
		File universeRoot;
		File universeWork;
		File localRoot;

		IStorageProvider[] providers;
		ArrayList interfaceList;
		ArrayList objectList;
		StoragePair defaultProvider;

		// Class objects, loaded on first use.
		static Class objectClass;
		static Class storageProviderClass;
		static Class stringClass;
		static Class stringArrayClass;
		static Class testClass;
		static Class integerClass;


		private PersistenceEngine()
			{ statusErrors = new Hashtable();
				interfaceList = new ArrayList();
				objectList = new ArrayList();
				// The default pair is keyed on Object. Its provider stays null until init finds a
				// provider declaring Object.
				defaultProvider = new StoragePair(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, null);

	// Get parameters and make some needed changes.
				persistenceParameters = Deployment.getParams(PERSISTENCE_ENGINE);
				// Without deployment parameters, EmergencyResources maps each directory parameter
				// to its own name. The directories are then "Universe_Home" and "Local_Root" under
				// the current directory.
				if (persistenceParameters == null){
					persistenceParameters = new EmergencyResources(); //If there are no params, add them at run time. 
				}

				init(directoryFromParameter(UNIVERSE_HOME), directoryFromParameter(LOCAL_ROOT));
				}

		public PersistenceEngine(File home, File root)
			{ statusErrors = new Hashtable();
				interfaceList = new ArrayList();
				objectList = new ArrayList();
				defaultProvider = new StoragePair(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, null);
				persistenceParameters = Deployment.getParams(PERSISTENCE_ENGINE);
				
				if (persistenceParameters == null){
					persistenceParameters = new EmergencyResources(); //If there are no params, add them at run time. 
				}

				init(home, root);
			}


	/**
	 Initializes the Engine by gathering the StorageProviders through the
	 Deployment class and building internal tables from their definitions.
	 */
		private void init(File home, File root)
			{
				universeHome = home;
				localRoot = root;
				// Every provider found through Deployment is asked for its types, and the lookup
				// tables are built once here.
				providers = (IStorageProvider[])Deployment.getImplementations(storageProviderClass == null ? (storageProviderClass = loadClass("com.braderex.common.persistence.IStorageProvider")) : storageProviderClass);
				Class[] P;
				for (int i = 0; i < providers.length; i++)
					{ P = providers[i].whatDoYouDo();
						// A provider declaring java.lang.Object becomes the default. If several
						// do, the last one seen wins. Other declared types are sorted into the
						// interface or class table.
						for (int j = 0; j < P.length; j++)
							{ if ((objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass).equals(P[j]))
									{ defaultProvider.provider = providers[i];
										} else if (P[j].isInterface())
									{ interfaceList.add(new StoragePair(P[j], providers[i]));
										} else{ objectList.add(new StoragePair(P[j], providers[i]));
										}
								}
						}
				if (defaultProvider.provider == null) Debug.println(Debug.CRITICAL, "No default StorageProvider!");
				}

	/////////////////////////////////////////////////////////////////////////////////
	//	Engine access
	/////////////////////////////////////////////////////////////////////////////////
		public static void setEngine(PersistenceEngine engine)
			{ theEngine = engine;
				}

		public static PersistenceEngine getEngine()
			{
				// Built on first call from the deployment parameters. setEngine replaces it, and
				// later getEngine calls return the replacement.
				if (theEngine == null)
					{ theEngine = new PersistenceEngine();
						}
				return theEngine;
				}

	/**
	 Finds an IStorageProvider for the given object. Checks for a class match first,
	 then for an interface match, then finally returns the default.
	 */
		IStorageProvider getStorageProvider(Object subject)
			{
				return(findProvider(subject.getClass()));
				}

	/**
	 Saves the subject to the location associated with the given unique key. If unviversal,
	 the universe is modified; if the universe pointer is null, the save fails with a
	 NO_UNIVERSE status.
	 */
		public void save(String key, Object subject, boolean universal)
			{ try{ if (universal && universeWork == null)
						throw new PersistenceException(persistenceParameters, NO_UNIVERSE, null);
					// A null subject throws here. The exception is caught below and recorded as
					// SAVE_FAILED for the key.
					IStorageProvider provider = getStorageProvider(subject);
					// Universal saves go to the open universe's "_Working" directory. Local saves
					// go to the local root.
					provider.save(universal?universeWork:localRoot, key, subject);
					// Status is cleared only after a successful save. The other operations clear
					// it before calling the provider and set it again on failure, so status(key)
					// always reflects the last operation on that key.
					statusErrors.remove(key);
					} catch (Exception ex)
				{ Exception newEx = new PersistenceException(persistenceParameters, SAVE_FAILED, ex);
					statusErrors.put(key, newEx);
					}
				}

		public void refresh(String key, Object refreshee, boolean universal)
			{ try{ if (universal && universeWork == null)
						throw new PersistenceException(persistenceParameters, NO_UNIVERSE, null);
					IStorageProvider provider = findProvider(refreshee.getClass());
					statusErrors.remove(key);
					provider.refresh(universal?universeWork:localRoot, key, refreshee);
					} catch (Exception ex)
				{ Exception newEx = new PersistenceException(persistenceParameters, REFRESH_FAILED, ex);
					statusErrors.put(key, newEx);
					}
				}

		public Object restore(String key, Class type, boolean universal)
			{ try{ if (universal && universeWork == null)
						throw new PersistenceException(persistenceParameters, NO_UNIVERSE, null);
					IStorageProvider provider = findProvider(type);
					statusErrors.remove(key);
					// On failure restore returns null, and so can a provider that stores null. Use
					// status(key) to tell the two apart.
					Object subject = provider.restore(universal?universeWork:localRoot, key, type);
					// A null result passes this type check. Only a non-null object of the wrong
					// class gives WRONG_TYPE, which is then wrapped as RESTORE_FAILED.
					if (subject != null && !type.isInstance(subject))
						{ throw new PersistenceException(persistenceParameters, WRONG_TYPE, null);
							}
					return subject;
					} catch (Exception ex)
				{ Exception newEx = new PersistenceException(persistenceParameters, RESTORE_FAILED, ex);
					statusErrors.put(key, newEx);
					return(null);
					}
				}

	/**
	 Removes an object from storage.
	 */
		public void remove(String key, Class type, boolean universal)
			{ try{ if (universal && universeWork == null)
						throw new PersistenceException(persistenceParameters, NO_UNIVERSE, null);
					IStorageProvider provider = findProvider(type);
					statusErrors.remove(key);
					provider.remove(universal?universeWork:localRoot, key, type);
					} catch (Exception ex)
				{ Exception newEx = new PersistenceException(persistenceParameters, "Failed to remove", ex);
					statusErrors.put(key, newEx);
					}
				}

	/**
	 Copies the current contents of an open universe to ensure backup.
	 @param key	a descriptive name for the copy.
	 @return a File for the backup directory
	 */
		public synchronized File backup(String key) throws PersistenceException
			{
				key = stuff(key);
				if (universeWork == null)
					throw new PersistenceException(persistenceParameters, NO_UNIVERSE, null);

				// Copies "_Working" into a directory named by the stuffed key. An earlier backup
				// under the same key is replaced.
				try{ return(syncAndCopy(0, WORKING, key));
					} catch (Exception ex)
					{ Debug.printStackTrace(Debug.CRITICAL, BACKUP_FAILED, ex);
						throw new PersistenceException(persistenceParameters, BACKUP_FAILED, ex);
						}
				}

	/**
	 Resets an existing universe from a backup. If the universe does not exist, it is created.
	 @param key				the identifying key for the backup.
	 @param universeName	the identifying key (name) of the universe. Must not be null or empty.
	 @return a File for the new _Working directory (if all went well).
	 */
		public synchronized File resetFromBackup(String key, String universeName) throws PersistenceException
			{
				key = stuff(key);
				if (key == null || key.length() == 0)
					throw new PersistenceException(persistenceParameters, RESET_FAILED, new IllegalArgumentException("Key must be non-null!"));
				// Resetting needs a closed universe, so the working directory is not replaced
				// under an open one.
				if (universeWork != null || universeName == null || universeName.length() == 0)
					throw new PersistenceException(persistenceParameters, RESET_FAILED, new IllegalArgumentException("Universe must be closed, universe name must be non-null!"));
				try{ universeName = stuff(universeName);
					// Opens the named universe just long enough for syncAndCopy to resolve paths
					// against its root. Both fields are cleared again before returning, so the
					// universe stays closed.
					universeRoot = consDir(new File(universeHome, universeName));
					universeWork = consDir(new File(universeRoot, WORKING));
					// Copies the stuffed backup directory over "_Working". This is the reverse of
					// backup.
					File result = syncAndCopy(0, key, WORKING);
					universeRoot = null;
					universeWork = null;
					return(result);
					} catch (Exception ex)
					{ // A refused reset leaves the universe closed, as it was.
						universeRoot = null;
						universeWork = null;
						Debug.printStackTrace(Debug.CRITICAL, RESET_FAILED, ex);
						throw new PersistenceException(persistenceParameters, RESET_FAILED, ex);
						}
				}

	/**
	 The equivalent of the stdio errno
	 */
		public PersistenceException status(String key)
			{
				Object error = statusErrors.get(key);
				return(error==null?null:(PersistenceException)error);
				}

	/**
	 Set the universe you want to use. Also notifies the providers of the change. Note that
	 it does not matter if the universe *exists*, so you can use this to create a new universe.
	 */
		public void setUniversePointer(String universe)
			{
				File oldUniverseWork = universeWork;
				// A null name closes the universe. Any other name is stuffed and its directories
				// are created if missing.
				if (universe == null)
					{ universeRoot = universeWork = null;
						} else
					{ universe = stuff(universe);
						universeRoot = consDir(new File(universeHome, universe));
						universeWork = consDir(new File(universeRoot, WORKING));
						}
				int len = providers.length;
				// Each provider gets the old and new working directories. An exception from one
				// provider is dropped so the rest are still notified.
				for (int i = 0; i < len; i++)
					{ try{ providers[i].universeChanged(oldUniverseWork, universeWork);
						} catch (Exception ex){ }
					}
				}

		public File getUniverseRoot(){ return(universeRoot); }

	/**
	 Return a list of all universes. Every subdir of the universe home that contains
	 another subdir whose name is "_Working" is considered a universe.
	 */
		public String[] universeNames()
			{ if (universeHome == null)
					return(new String[0]);
				// Returns names as they appear on disk, still stuffed.
				File[] files = universeHome.listFiles();
				ArrayList ulist = new ArrayList();
				for (int i = 0; i < files.length; i++)
					{ if (files[i].isDirectory() && new File(files[i], WORKING).isDirectory())
							ulist.add(files[i].getName());
						}
				return((String[])ArrayUtil.toArray(ulist, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass));
				}

		/**
		 * Lookup order is concrete classes first, in registration order, then interfaces, then the
		 * default. The first assignable entry wins, so a provider for java.util.Properties also
		 * serves its subclasses. Returns null when nothing matches and no provider declared
		 * Object.
		 */
		public IStorageProvider findProvider(Class type)
			{ Iterator iter = objectList.iterator();
				IStorageProvider provider = null;
				StoragePair pair;
				while (iter.hasNext())
					{ pair = (StoragePair)iter.next();
						if (pair.prototype.isAssignableFrom(type))
							{ provider = pair.provider;
								break;
								}
						}
				if (provider == null)
					{ iter = interfaceList.iterator();
						while (iter.hasNext())
							{ pair = (StoragePair)iter.next();
								if (pair.prototype.isAssignableFrom(type))
									{ provider = pair.provider;
										break;
										}
								}
						}
				if (provider == null)
					{ provider = defaultProvider.provider;
						}
				return(provider);
				}

	/**
	 Locks every provider in turn, then copies the "from" directory into the "to" directory
	 through a worker directory.
	 */
		File syncAndCopy(int providerNum, String from, String to) throws Exception
			{
				// Locks every provider in array order by recursing once per provider, so the copy
				// below runs with all provider monitors held and no provider can write mid-copy.
				// Every caller gets the same lock order.
				if (providerNum < providers.length)
					{ synchronized(providers[providerNum])
							{ return(syncAndCopy(providerNum+1, from, to));
								}
						}
				// The source must exist already; an unknown backup is refused, not made empty.
				File fromPath = new File(universeRoot, from);
				if (!fromPath.isDirectory())
					reportPathError(": No such directory! ", fromPath);
				File toPath = consDir(new File(universeRoot, to));
				File workPath = consDir(new File(universeRoot, WORKER));
				File gonePath = consDir(new File(universeRoot, GONER));

				// Clears anything left in the worker area by an earlier copy that stopped partway,
				// but keeps the directory so providers can copy into it.
				empty(workPath);
				// consDir just created the goner directory only so the path is checked. It is
				// deleted again so nothing sits where the target is renamed to.
				rm(gonePath);
				// Each provider copies its own files, so the worker holds the union of what all
				// providers store.
				for (int i = 0; i < providers.length; i++)
					{ providers[i].copy(fromPath, workPath);
						}

				// The swap goes old target to goner, then the filled worker to target, then the
				// goner is deleted. The target is replaced only after every provider has finished
				// copying.
				if (!toPath.renameTo(gonePath))
					reportPathError("RenameTo failed", gonePath);

				if (!workPath.renameTo(toPath))
					reportPathError("RenameTo failed", toPath);
				rm(gonePath);
				return(toPath);
				}

	/**
	 Delete everything below a given point in the directory structure. Preserves the directory
	 itself. Used for cleaning up the worker area!
	 */
		void empty(File goner)
			{ if (goner.isDirectory())
					{ File[] contents = goner.listFiles();
						// Deletes only the children, so the directory itself survives.
						for (int i = 0; i < contents.length; i++)
							{ rm(contents[i]);
								}
						}
				}

		void rm(File goner)
			{ if (goner.isDirectory())
					{ File[] contents = goner.listFiles();
						for (int i = 0; i < contents.length; i++)
							{ rm(contents[i]);
								}
						}
				// Children are removed first because a directory must be empty before delete
				// succeeds. The first failure throws and stops the walk partway.
				if (!goner.delete())
					reportPathError("Can't delete!", goner);
				}

	/////////////////////////////////////////////////////////////////////////////////
	//	Constructing access dirs
	/////////////////////////////////////////////////////////////////////////////////

		private File directoryFromParameter(String param)
			{ String fileName;
				try{ fileName = persistenceParameters.getString(param);
					// The prefix is joined by plain string concatenation, not as a path. Prefix
					// "run" with "Universe_Home" gives "runUniverse_Home", so a directory prefix
					// must end with its own separator.
					String prefix = System.getProperty("braderex.deployment.prefix");
					if (prefix != null) fileName = prefix + fileName;
					} catch (Exception ex)
					{ throw new IllegalArgumentException(PERSISTENCE_ENGINE + ": No " + param + "!");
						}
				File file = new File(fileName);
				return(consDir(file));
				}

	/**
	 If necessary, create the structure for a directory. Does nothing if a directory
	 is already in place. Throws an exception if anything is in the way.
	 */
		private static File consDir(File file)
			{
				// Creates missing parent directories too. A file in the way, or a failed mkdirs,
				// throws IllegalArgumentException.
				if (file.exists() && !file.isDirectory())
					{ reportPathError(": Not a directory! ", file);
						} else if (!file.isDirectory() && !file.mkdirs())
					{ reportPathError(": Could not make directories! ", file);
						}
				return(file);
				}

	// User names starting with the stuffing character get one more, so they can't clash
	// with the engine's own directories.
		String stuff(String usrStr)
			{
				// Example: "_x" becomes "__x" and "abc" stays as it is. Engine names are one
				// underscore then a letter, so a stuffed user name can never equal "_Working",
				// "_Worker" or "_Goner".
				if (usrStr.startsWith(STUFFING))
					{ usrStr = STUFFING + usrStr;
						}
				return(usrStr);
				}

		String unstuff(String sysStr)
			{
				// Reverses stuff: "__x" gives "_x". A name with only one leading underscore is
				// left as it is.
				if (sysStr.startsWith(STUFFED))
					{ sysStr = sysStr.substring(STUFFING.length());
						}
				return(sysStr);
				}

		private static void reportPathError(String msg, File file)
			{ String fullPath = null;
				try{ fullPath = file.getCanonicalPath();
					} catch (Exception ex)
					{ fullPath = file.toString() + "(could not get full path)";
						}
				// Always throws, so every caller stops at the first path error. msg is appended
				// directly after "Persistence".
				throw new IllegalArgumentException(PERSISTENCE_ENGINE + msg + fullPath); // NON-NLS
				}

		public static void main(String[] args)
			{ Debug.quickStart();
				PersistenceEngine engine = getEngine();
				System.out.println(engine.localRoot.toString());
				System.out.println(engine.universeHome.toString());
				System.out.println("Default provider: " + engine.defaultProvider);
				Iterator iter = engine.interfaceList.iterator();
				while (iter.hasNext())
					System.out.println("Interface provider: " + iter.next());
				iter = engine.objectList.iterator();
				while (iter.hasNext())
					System.out.println("Object provider: " + iter.next());

				// The leading underscore means this name is stored on disk as "__DemoTest".
				String uName = "_DemoTest";
				engine.setUniversePointer(uName);
				System.out.println("Universe Root is " + engine.getUniverseRoot());
				String[] strs = new String[] {"one", "two", "three"};
				engine.save("UFred", strs, true);
				System.out.println("Status: " + engine.status("UFred"));
				engine.save("XFred", strs, false);
				System.out.println("Status: " + engine.status("XFred"));

				Object Fred2 = engine.restore("UFred", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, true);
				System.out.println("Status: " + engine.status("UFred"));
				Object Fred3 = engine.restore("XFred", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, false);
				System.out.println("Status: " + engine.status("XFred"));
				System.out.println("Fred2: " + Fred2);
				System.out.println("Fred3: " + Fred3);
				strs = (String[])Fred3;
				System.out.println("Fred3[1]: " + strs[1]);
				strs[1] = "Elephant";
				engine.save("XFred", strs, false);
				strs = (String[])engine.restore("XFred", objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass, false);
				System.out.println("Fred3[1]: " + strs[1]);
				engine.refresh("XFred", strs, false);
				System.out.println("Status refresh strs: " + engine.status("XFred"));

				Properties foobar = new Properties();
				engine.refresh("foobar", foobar, false);
				System.out.println("Status refresh foobar: " + engine.status("foobar"));
				foobar.list(System.out);

				PropertiesStorageProvider.Test A = new PropertiesStorageProvider.Test("aaa", "bbbb", "cccc");
				System.out.println("A: " + A);
				engine.refresh("foobar", A, false);
				System.out.println("Status refresh Test A: " + engine.status("foobar"));
				System.out.println("A: " + A);
				PropertiesStorageProvider.Test B = (PropertiesStorageProvider.Test)
																			engine.restore("foobar", testClass == null ? (testClass = loadClass("com.braderex.common.persistence.PropertiesStorageProvider$Test")) : testClass, false);

				System.out.println("Status restore Test b: " + engine.status("foobar"));
				System.out.println("B: " + B);

				// Gives tags "BKP0" to "BKP1999", so repeated runs may reuse and overwrite a
				// backup.
				String tag = "BKP" + (System.currentTimeMillis()%2000);
				try{ System.out.println("BACKUP to " + tag + " returned " + engine.backup(tag));
					engine.setUniversePointer(null);
					System.out.println("RESET from " + tag + " returned " + engine.resetFromBackup(tag, uName));
					engine.setUniversePointer(uName);
					} catch (Exception ex)
					{ System.out.println("Ooops! " + ex);
						}

				Integer X = new Integer(42);
				engine.save("SomeInteger", X, false);
				Integer Y = (Integer)engine.restore("SomeInteger", integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, false);
				if (Y.equals(X))
					System.out.println("Recovered an Integer!");
				else
					System.out.println("FAILED to recovered an Integer!");

				X = null;
				// Saving null fails and records SAVE_FAILED. The restore that follows reads
				// whatever was stored earlier under this key.
				engine.save("SomeInteger", X, false);
				Y = (Integer)engine.restore("SomeInteger", integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass, false);
				System.out.println("Null restore status: " + engine.status("SomeInteger"));
				if (Y == null)
					System.out.println("Recovered a null! (Good!)");
				else
					System.out.println("FAILED to recovered a null! (Bad!)");

				System.out.println("Begin 2-engine copy test!");
				PersistenceEngine engineA = new PersistenceEngine(new File("A/Univ"), new File("A/Local"));
				PersistenceEngine engineB = new PersistenceEngine(new File("B/Univ"), new File("B/Local"));
				engineA.setUniversePointer("AAA");
				engineB.setUniversePointer("BBB");

				setEngine(engineA);
				getEngine().save("STRSU", strs, true);
				System.out.println("Status: " + getEngine().status("STRSU"));
				getEngine().save("STRSL", strs, false);
				System.out.println("Status: " + getEngine().status("STRSL"));
				String[] su = (String[])getEngine().restore("STRSU", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, true);
				System.out.println("Status: " + getEngine().status("STRSU"));
				String[] sl = (String[])getEngine().restore("STRSL", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, false);
				System.out.println("Status: " + getEngine().status("STRSL"));
				setEngine(engineB);
				getEngine().save("STRSU", su, true);
				System.out.println("Status: " + getEngine().status("STRSU"));
				getEngine().save("STRSL", sl, false);
				System.out.println("Status: " + getEngine().status("STRSL"));
				String[] sux = (String[])getEngine().restore("STRSU", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, true);
				System.out.println("Status: " + getEngine().status("STRSU"));
				String[] slx = (String[])getEngine().restore("STRSL", stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass, false);
				System.out.println("Status: " + getEngine().status("STRSL"));

				String[][] ss = new String[][] { strs, su, sl, sux, slx };
				System.out.println("length ss " + ss.length);
				for (int i = 0; i < ss.length; i++)
					{ for (int j = 0; j < ss[i].length; j++)
							{ System.out.print("\t" + ss[i][j]);
								}
						System.out.println("");
						}
				}

		/**
		 * Turns ClassNotFoundException into an Error. The catch (Exception) blocks in save,
		 * restore and the like do not catch it, so it propagates to the caller.
		 */
		static Class loadClass(String className)
			{ try { return Class.forName(className);
				}
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage());
			}
		}

	}
