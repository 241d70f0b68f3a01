package unnamed;

abstract class AbstractStep {

	Window window;
	// its view: the direction and scale of its light (ScaledTarget)
	View view;

	final void setIndex(int index) {
		
	}

	abstract void prepare();

	final void begin(){
		
	}
	
	void reset(){
		
	}

	abstract void execute();

	abstract void finish();

	final void end(){}


	AbstractStep(Window window) {
		this.window = window;
	}
}
