/*
 * Serializable handle for one workflow run, passed between the RMI client and server. Equality and
 * hashing rest on a unique id fixed at construction, so a deserialized copy matches the server's
 * instance and can key its maps. The transient result (the script interpreter) never leaves the
 * server.
 */
package org.ixnomex.rmi;

import d.D;

import java.io.Serializable;

public class Workflow implements Serializable {

	private static final long serialVersionUID = -1382257951850490970L;
	private String importName;
	private boolean workflowCompleted = false;
	/**
	 * Because it is transient, copies arrive on the client with a null result.
	 */
	private transient Object result;
	private String script;
	/**
	 * MIN_VALUE marks an instance with no id, such as one made by the no-argument constructor.
	 */
	private int uniqueId = Integer.MIN_VALUE;

	public int getUniqueId() {
		return uniqueId;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public Workflow() {

	}

	@Override
	public int hashCode() {
		// Before an id is assigned, identity hashing applies.
		if (uniqueId == Integer.MIN_VALUE)
			return super.hashCode();

		return uniqueId;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity is checked first. Otherwise two instances are equal only when they share an
		// assigned id, so two instances without an id never match.
		if (super.equals(obj)) // identity comparison
			return true;
		else if (obj instanceof Workflow) {
			if (D.d) System.out.println("obj = " + obj + " " + Thread.currentThread().getStackTrace()[1]);
			if (D.d) System.out.println("this = " + this + " " + Thread.currentThread().getStackTrace()[1]);
			Workflow workflow = (Workflow) obj;
			if (workflow.uniqueId == uniqueId && uniqueId != Integer.MIN_VALUE)
				return true;
			else
				return false;
		}
		return false;
	}

	@Override
	public String toString() {
		return "id = " + uniqueId + " completed = " + workflowCompleted;
	}

	public Workflow(String importName, Object result, boolean workflowCompleted, String script) {
		super();
		this.importName = importName;
		this.result = result;
		this.workflowCompleted = workflowCompleted;
		this.script = script;
		// uniqueId is still MIN_VALUE here, so this takes the identity hash. For example, a hash
		// of 12345 becomes the id and every later hash code of this object and of its serialized
		// copies.
		this.uniqueId = this.hashCode();
	}

	public String getImportName() {
		return importName;
	}

	public void setImportName(String importName) {
		this.importName = importName;
	}

	public boolean isWorkflowCompleted() {
		return workflowCompleted;
	}

	public void setWorkflowCompleted(boolean workflowCompleted) {
		this.workflowCompleted = workflowCompleted;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

}
