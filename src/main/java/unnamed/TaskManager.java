/*
 * Keeps every task the client knows plus the subset currently shown, and links UI commands to
 * server requests and replies. Both vectors hold the same TaskData objects, so a change made
 * through one list is seen in the other. handleCommand turns command codes into PacketHandler
 * requests. handlePacket decodes packet codes 602 to 709 and updates the lists, and several codes
 * call sendCommand with a matching command: 602 with 1005, 705 with 1007 and 708 with 1004.
 */
package unnamed;

import java.util.Vector;

public final class TaskManager extends PacketHandler3
{
   /**
    * Tasks are added only through mergeItems or packet 701, and both look for an existing id
    * first, so items holds at most one TaskData per id.
    */
   private Vector items = null;
   /**
    * Holds references taken from items, never separate copies; packet 701 rebuilds it in page
    * order.
    */
   private Vector visibleItems = null;

   public TaskManager()
   {
      this.items = new Vector();
      this.visibleItems = new Vector();
   }

   /**
    * Both lists become null, so any later call that touches them throws NullPointerException; this
    * must be the last call on the manager.
    */
   public final void dispose()
   {
      this.items.removeAllElements();
      this.items = null;
      this.visibleItems.removeAllElements();
      this.visibleItems = null;
   }

   /**
    * Each non-null entry is matched by a linear search on task id. A known task only gets its type
    * replaced by the reported status, and an unknown one is appended as a new TaskData. Unlike the
    * merge for packet 701, visibleItems is left untouched.
    */
   public final void mergeItems(Vector infos)
   {
      for(int i = 0; i < infos.size(); ++i)
      {
         AcceptedTask info;
         if((info = (AcceptedTask)infos.elementAt(i)) != null)
         {
            // Re-read for each info, so a duplicate id later in infos finds the entry just
            // appended instead of adding a second one.
            int count = this.items.size();
            int j = 0;

            while(true)
            {
               if(j >= count)
               {
                  TaskData created = new TaskData(info);
                  this.items.addElement(created);
                  break;
               }

               TaskData task;
               if((task = (TaskData)this.items.elementAt(j)).getTaskId() == info.taskId)
               {
                  if(task.getType() != info.taskStatus)
                  {
                     task.setType(info.taskStatus);
                  }

                  break;
               }

               ++j;
            }
         }
      }
   }

   /**
    * Removes only the first match, and only from items; a reference in visibleItems stays, while
    * deleteItem drops it from both lists.
    */
   public final void removeItem(int taskId)
   {
      int count = this.items.size();

      for(int i = 0; i < count; ++i)
      {
         TaskData task;
         if((task = (TaskData)this.items.elementAt(i)).getTaskId() == taskId)
         {
            this.items.removeElementAt(i);
            return;
         }
      }

   }

   /**
    * Returns false only when the task is already visible. It returns true both when the task is
    * added with its type reset to 0 and when the id is unknown, in which case command 1010
    * requests the task list instead.
    */
   public final boolean showItem(int taskId)
   {
      int count = this.visibleItems.size();

      for(int i = 0; i < count; ++i)
      {
         TaskData task;
         if((task = (TaskData)this.visibleItems.elementAt(i)) != null && task.getTaskId() == taskId)
         {
            return false;
         }
      }

      TaskData found;
      if((found = this.findItem(taskId)) == null)
      {
         this.handleCommand(1010, -1);
      }
      else
      {
         found.setType((byte)0);
         this.visibleItems.addElement(found);
      }

      return true;
   }

   /**
    * Only the first visible entry with this id is reset and removed; the task stays in items, and
    * an id that is not shown is ignored.
    */
   public final void hideItem(int taskId)
   {
      int count = this.visibleItems.size();

      for(int i = 0; i < count; ++i)
      {
         TaskData task;
         if((task = (TaskData)this.visibleItems.elementAt(i)) != null && task.getTaskId() == taskId)
         {
            task.resetProgress();
            this.visibleItems.removeElementAt(i);
            return;
         }
      }

   }

   /**
    * Each list loses at most its first match, the visible list first; a missing id is ignored.
    */
   public final void deleteItem(int taskId)
   {
      int visibleCount = this.visibleItems.size();

      for(int i = 0; i < visibleCount; ++i)
      {
         TaskData task;
         if((task = (TaskData)this.visibleItems.elementAt(i)) != null && task.getTaskId() == taskId)
         {
            this.visibleItems.removeElementAt(i);
            break;
         }
      }

      int count = this.items.size();

      for(int i = 0; i < count; ++i)
      {
         TaskData task;
         if((task = (TaskData)this.items.elementAt(i)) != null && task.getTaskId() == taskId)
         {
            this.items.removeElementAt(i);
            return;
         }
      }

   }

   public final void updateItemDetails(int taskId, String title, String subtitle, String description, byte type, Vector steps, Vector extraSteps)
   {
      TaskData task;
      if((task = this.findItem(taskId)) != null)
      {
         task.clearSteps();
         task.setTitle(title);
         task.setSubtitle(subtitle);
         task.setDescription(description);
         task.setType(type);
         task.addStepsFromOtherPresents(steps);
         task.addStepsFromItemPresents(extraSteps);
         task.markCompleted(true);
      }

   }

   public final void updateItemList(int taskId, Vector conditions)
   {
      TaskData task;
      if((task = this.findItem(taskId)) != null)
      {
         task.setConditions(conditions);
      }

   }

   /**
    * Returns the first match or null; elements are cast and dereferenced without a null check, so
    * items must not contain null.
    */
   public final TaskData findItem(int taskId)
   {
      for(int i = 0; i < this.items.size(); ++i)
      {
         TaskData task;
         if((task = (TaskData)this.items.elementAt(i)).getTaskId() == taskId)
         {
            return task;
         }
      }

      return null;
   }

   /**
    * The live vector is returned, so a caller that modifies it changes the manager's state.
    */
   public final Vector getTasks()
   {
      return this.items;
   }

   public final Vector getVisibleItems()
   {
      return this.visibleItems;
   }

   public final void setItemState(int taskId, byte state)
   {
      TaskData task;
      if((task = this.findItem(taskId)) != null)
      {
         task.setType(state);
      }

   }

   /**
    * 1002 and 1004 open a TaskDetailPage (modes 2 and 1) for a completed task and otherwise send a
    * request. 1005 sends one only for a task not yet rewarded. 1006 and 1008 do nothing, and 1010
    * ignores taskId and asks for the whole list.
    */
   public final void handleCommand(int command, int taskId)
   {
      switch(command)
      {
         case 1002:
         {
            TaskData task;
            if((task = this.findItem(taskId)) != null)
            {
               if(task.isCompleted())
               {
                  new TaskDetailPage(MmoGameScreen.getInstance(), task, (byte)2);
                  return;
               }

               PacketHandler.sendTaskRequest(taskId);
               return;
            }
            // An unknown id under 1002 reaches this break and does nothing.
            break;
         }
         case 1003:
            sendCommand(command, (byte)0);
            return;
         case 1004:
         {
            TaskData task;
            if((task = this.findItem(taskId)).isCompleted())
            {
               new TaskDetailPage(MmoGameScreen.getInstance(), task, (byte)1);
               return;
            }

            PacketHandler.sendTaskId708(taskId);
            return;
         }
         case 1005:
         {
            TaskData task;
            // A rewarded task answers at once with command 1005, the same signal packet 602 sends
            // after onTaskPath.
            if((task = this.findItem(taskId)).isRewarded())
            {
               sendCommand(1005, (byte)0);
               return;
            }

            PacketHandler.sendTaskId602(taskId);
            return;
         }
         case 1006:
            return;
         case 1007:
            PacketHandler.sendTaskId705(taskId);
            return;
         case 1008:
            return;
         case 1010:
            PacketHandler.sendRequest701();
            break;
         default:
            break;
      }

   }

   /**
    * Returns true for codes 602, 701, 705, 707, 708 and 709, and false for any other code. When
    * handling throws, the exception is printed with the command code and swallowed, and the method
    * returns false.
    */
   public final boolean handlePacket(int command, byte[] data)
   {
      try
      {
         switch(command)
         {
            case 602:
               PacketHandler.onTaskPath(data);
               sendCommand(1005, (byte)0);
               return true;
            case 701:
            {
               PacketDecoder decoder;
               (decoder = new PacketDecoder()).decode(data, data.length, 0);
               // A decoder flag of -1 still returns true, so the packet is consumed without
               // changing either list.
               if(decoder.flags == -1)
               {
                  return true;
               }

               Vector page = (Vector)decoder.values.get("page");
               // Clearing first means the visible list ends up holding exactly the page's non-null
               // tasks in page order, while items only grows.
               this.visibleItems.removeAllElements();

               // every task on the page is merged into the full list and becomes visible
               for(int i = 0; i < page.size(); ++i)
               {
                  AcceptedTask info;
                  if((info = (AcceptedTask)page.elementAt(i)) != null)
                  {
                     int count = this.items.size();
                     int j = 0;

                     while(true)
                     {
                        if(j >= count)
                        {
                           TaskData created = new TaskData(info);
                           this.items.addElement(created);
                           this.visibleItems.addElement(created);
                           break;
                        }

                        TaskData task;
                        if((task = (TaskData)this.items.elementAt(j)).getTaskId() == info.taskId)
                        {
                           if(task.getType() != info.taskStatus)
                           {
                              task.setType(info.taskStatus);
                           }

                           this.visibleItems.addElement(task);
                           break;
                        }

                        ++j;
                     }
                  }
               }

               return true;
            }
            case 705:
               PacketHandler.onTaskDelete(data);
               sendCommand(1007, (byte)0);
               return true;
            case 707:
               PacketHandler.onTaskStatus(data);
               return true;
            case 708:
               PacketHandler.onTaskInfo(data);
               sendCommand(1004, (byte)0);
               return true;
            case 709:
            {
               PacketDecoder decoder;
               (decoder = new PacketDecoder()).decode(data, data.length, 0);
               if(decoder.flags == -1)
               {
                  return true;
               }

               // updateItemList skips an unknown task id, but addGroup still receives the list. A
               // missing taskID makes intValue throw, which the catch turns into false.
               Vector progressList = (Vector)decoder.values.get("progressList");
               this.updateItemList(((Integer)decoder.values.get("taskID")).intValue(), progressList);
               MmoGameScreen.getInstance().getFriendList().addGroup(progressList);
               break;
            }
            default:
               return false;
         }
      }
      catch(Exception e)
      {
         System.out.println(new StringBuffer("CTaskManager execute error !!! CMD = ").append(command).toString());
         e.printStackTrace();
         return false;
      }

      return true;
   }
}
