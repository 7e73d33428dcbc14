/*
 * Trains a binary liblinear model and packs it into a jar. train runs liblinear's Train entry
 * point on training-data.libsvm in the output directory and has it write model.liblinear beside
 * it. Training runs on a new thread in a child thread group. The caller blocks until that group
 * has no active threads, then rethrows any IO or input-data exception the thread caught. buildJar
 * then adds the model file from the same directory to the jar. The Train argument list comes from
 * the multi-class builder's trainArgs, so both builders pass options the same way.
 */
package org.valrotec.classifier.liblinear;

import d.D;

import java.io.File;
import java.io.IOException;

import de.bwaldvogel.liblinear.InvalidInputDataException;
import de.bwaldvogel.liblinear.Train;

import org.valrotec.classifier.Classifier;
import org.valrotec.classifier.jar.BuildJar;
import org.valrotec.classifier.libsvm.BinaryLIBSVMClassifierBuilder;

public class BinaryLIBLINEARClassifierBuilder extends BinaryLIBSVMClassifierBuilder{

  public void train(File outputDirectory, String[] trainingArguments) throws Exception {
    // Train reads its data file from this directory and writes the model into it, so the directory
    // must exist first.
    if(!outputDirectory.exists()){
      outputDirectory.mkdirs();
    }
    
    File trainingDataFile = new File(outputDirectory,"training-data.libsvm");
    File modelFile = new File(outputDirectory, "model.liblinear");
    
    if(D.d){
      System.out.println("dir = "+outputDirectory+" "+Thread.currentThread().getStackTrace()[1]);
    }

    // run liblinear training in its own thread group and wait until all of its threads are done
    ThreadGroup tg = Thread.currentThread().getThreadGroup();
    ThreadGroup liblinearThreads = new ThreadGroup(tg,"liblinear");
    // The one-element array lets the anonymous Runnable pass a caught exception back, since
    // captured locals must be effectively final.
    final Exception[] failure = new Exception[1];
    Thread thread = new Thread(liblinearThreads, new Runnable(){
      public void run(){
        try {
          Train.main(MultiClassLIBLINEARClassifierBuilder.trainArgs(trainingArguments,
              trainingDataFile.getAbsolutePath(),
              modelFile.getAbsolutePath()));
        } catch (IOException e) {
          e.printStackTrace();
          failure[0] = e;
        } catch (InvalidInputDataException e) {
          e.printStackTrace();
          failure[0] = e;
        }
      }});
    thread.start();
    // Joins whichever group thread enumerate returns, so threads Train starts in the group are
    // waited for too; activeCount is only an estimate, so the loop rechecks until it reads zero.
    while (liblinearThreads.activeCount() > 0) {
      Thread[] currThreads = new Thread[1];
      if (liblinearThreads.enumerate(currThreads) > 0) {
        currThreads[0].join();
      }
    }
    // Joining the training thread itself makes its write to failure visible here before the check.
    thread.join();
    if (failure[0] != null) {
      throw failure[0];
    }
  }

  
  public void buildJar(File trainingResultDirectory, String[] jarArguments) throws Exception {
    BuildJar.OutputStream os = new BuildJar.OutputStream(trainingResultDirectory);

    try {
      // The jar entry name and the file read must both match the name train wrote.
      File modelFile = new File(trainingResultDirectory, this.getModelName());
      os.write(this.getModelName(), modelFile);
    } finally {
      os.close();
    }
  }

  
  public String getCommand() {
    return "train";
  }

  
  public String getModelName() {
    return "model.liblinear";
  }

  public Class<? extends Classifier<Boolean>> getClassifierClass() {
    return BinaryLIBLINEARClassifier.class;
  }
}
