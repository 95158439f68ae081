/*
 * Keeps a fixed array copy of a list of strings together with a label for where they came from.
 */
package ng.tools.util;

import java.util.List;

public class StringList {
   private String[] strings = null; 
   private String source = null;
   private int size = 0;
      
   /**
    * Elements must be Strings, or toArray throws ArrayStoreException; a null list gives size 0.
    */
   public StringList(List content, String source){
      this.source = source;
      if(content != null){
         size = content.size();
         strings = new String[size];
         content.toArray(strings);
      }else{
         size = 0;
      }
   }
      
   public String getSource(){
      return source;
   }
      
   public int size(){
      return size;
   }
      
   public String get(int index){
      rangeCheck(index);
         
      return strings[index];
   }
      
   private void rangeCheck(int index) {
      // Only the upper bound is checked here; a negative index is left to the array access.
      if (index >= size)
         throw new IndexOutOfBoundsException(
               "Index: "+index+", Size: "+size);
   }
}
