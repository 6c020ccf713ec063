package cpdt.desktop.pmodel.address;

import cpdt.client.address.DatabaseType;
import cpdt.desktop.deviceconfig.jdbcinfo.DatabaseTypeConnectionInfo;

import java.util.HashMap;

   /**
    * This provides a way of getting the information needed to establish a connection to the database.
    * 
    */      
   public class DataBaseTypeInfoMap extends HashMap<DatabaseType, DatabaseTypeConnectionInfo> {
      /**
       * Default Constructor
       */
      public DataBaseTypeInfoMap() {
         
         // Only ORACLE is mapped, with its driver class and the "oracle:thin" subprotocol. Any
         // other DatabaseType gets null from get().
         this.put(DatabaseType.ORACLE,  new DatabaseTypeConnectionInfo("oracle.jdbc.OracleDriver", "oracle:thin"));
      }
   }
