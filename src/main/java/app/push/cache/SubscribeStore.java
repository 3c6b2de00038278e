package app.push.cache;

import java.util.List;
import java.util.Set;

public interface SubscribeStore {
   List<String> getTargetAppNames();
   void setAppsInactive(Set<String> names);
   void setAppsActive(Set<String> names);

   // the name the dispatch task calls this by
   default List<String> process() {
      return getTargetAppNames();
   }
}
