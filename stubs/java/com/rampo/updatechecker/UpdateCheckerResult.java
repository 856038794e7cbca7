// Stands in for the UpdateChecker library's UpdateCheckerResult: the outcomes of one check.
package com.rampo.updatechecker;

public interface UpdateCheckerResult {

	void foundUpdateAndShowIt(String versionDownloadable);

	void foundUpdateAndDontShowIt(String versionDownloadable);

	void upToDate(String versionDownloadable);

	void multipleApksPublished();

	void networkError();

	void appUnpublished();

	void storeError();
}
