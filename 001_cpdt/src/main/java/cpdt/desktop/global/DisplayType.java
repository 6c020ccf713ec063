package cpdt.desktop.global;

/**
 * This enumeration represents the types of display for views of managed domain objects.
 * */
public enum DisplayType {

   /**
    * indicates that the view should be displayed in a dialog.
    * */
   Dialog, 
   
   /**
    * indicates that the view should be displayed in the workarea.
    * */
   WorkArea


}
