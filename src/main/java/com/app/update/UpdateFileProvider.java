/*
 * Empty FileProvider subclass, giving the update code its own provider class.
 */
package com.app.update;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {

}
