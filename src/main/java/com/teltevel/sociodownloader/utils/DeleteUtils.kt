/*
 * Deletes files from a directory by name, either each of a batch of names or one name. Both
 * methods return early when the directory is missing, skip names with no existing file, and ignore
 * any exception that delete raises.
 */
package com.teltevel.sociodownloader.utils

import java.io.File

class DeleteUtils {
  companion object{
      fun deleteAllImages(fileMain: File, listFileLength: Int, fileNameStrings: Array<String>){
          if (!fileMain.exists()) return
          var file: File
          // Only the first listFileLength names are read, so the count must not exceed the array's
          // size.
          for (i in 0 until listFileLength){
              file = File(fileMain.toString(),fileNameStrings[i])
              if (!file.exists()) {
                  continue
              }
              file.run {
                  try {
                      delete()
                  }
                  catch (exception: Exception){

                  }
              }
          }
        }

      fun deleteSingleImage(fileMain: File, fileName: String?){
          if (!fileMain.exists()) return
          File(fileMain.toString(), fileName).run {
              if (exists()){

                  try {
                      delete()
                  }
                  catch (exception: Exception){

                  }
              }
          }
        }
  }
}
