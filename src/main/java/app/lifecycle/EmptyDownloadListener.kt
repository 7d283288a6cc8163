/*
 * Subclass of DownloadListener that overrides nothing, keeping every inherited behaviour.
 */
package app.lifecycle

import app.repo.service.DownloadListener

class EmptyDownloadListener : DownloadListener() {


}
