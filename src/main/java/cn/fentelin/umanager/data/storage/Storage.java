/*
 * A Serializable holder that pairs a list of Vgs with a list of disk records. The nested Disks
 * class stores each disk's size, sector count, usage, model, device name, temperatures, serial
 * number and status behind plain accessors. Getters return the stored list references themselves,
 * so changes made through them alter this object.
 */
package cn.fentelin.umanager.data.storage;

import cn.fentelin.umanager.data.Vgs;

import java.io.Serializable;
import java.util.List;

public class Storage implements Serializable {

   /**
    * Returned and replaced by reference. Null until setVgs is called.
    */
   private List<Vgs> vgs;
   private List<Disks> disks;

   public List<Vgs> getVgs() {
      return vgs;
   }

   public void setVgs(List<Vgs> vgs) {
      this.vgs = vgs;
   }

   public List<Disks> getDisks() {
      return disks;
   }

   public void setDisks(List<Disks> disks) {
      this.disks = disks;
   }



   /**
    * Implements Serializable so the disks list can be written by Java serialization together with
    * the outer object. No serialVersionUID is declared, so the default one is computed from the
    * class shape and changes when fields change.
    */
   public static class Disks implements Serializable {
      //dev		# 系统中磁盘节点名称
      //bytes	#磁盘大小		[字节]
      //model	#磁盘型号
      //fahrenheit	# 华氏度
      //serialnumber	#磁盘sn
      long bytes;
      long sectors;
      long kind;
      String inuse;
      long used;
      String model;
      String dev;
      /**
       * Celsius and fahrenheit are stored independently. Nothing converts one into the other, so
       * setting one leaves the other unchanged.
       */
      long celsius;
      long fahrenheit;
      String serialnumber;
      /**
       * Free-form status text with no default, null until setStatus is called.
       */
      String status;

      public String getStatus() {
         return status;
      }

      public void setStatus(String status) {
         this.status = status;
      }

      public long getCelsius() {
         return celsius;
      }

      public void setCelsius(long celsius) {
         this.celsius = celsius;
      }

      public long getFahrenheit() {
         return fahrenheit;
      }

      public void setFahrenheit(long fahrenheit) {
         this.fahrenheit = fahrenheit;
      }

      public String getSerialnumber() {
         return serialnumber;
      }

      public void setSerialnumber(String serialnumber) {
         this.serialnumber = serialnumber;
      }

      public String getDev() {
         return dev;
      }

      public void setDev(String dev) {
         this.dev = dev;
      }

      public long getBytes() {
         return bytes;
      }

      public void setBytes(long bytes) {
         this.bytes = bytes;
      }

      public long getSectors() {
         return sectors;
      }

      public void setSectors(long sectors) {
         this.sectors = sectors;
      }

      public long getKind() {
         return kind;
      }

      public void setKind(long kind) {
         this.kind = kind;
      }

      public String getInuse() {
         return inuse;
      }

      public void setInuse(String inuse) {
         this.inuse = inuse;
      }

      public long getUsed() {
         return used;
      }

      public void setUsed(long used) {
         this.used = used;
      }

      public String getModel() {
         return model;
      }

      public void setModel(String model) {
         this.model = model;
      }


   }
}
