/*
 * Empty FileProvider subclass; all URI sharing behaviour comes from FileProvider.
 */
package uni.runshisoft.UNI91CC639.install;

import androidx.core.content.FileProvider;

public class InstallFileProvider extends FileProvider {
}
